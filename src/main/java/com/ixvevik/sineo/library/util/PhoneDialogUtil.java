/*
 * Shows confirmation dialogs built with CommonDialog. One dials a number once the CALL_PHONE
 * permission is granted. The other two finish the current activity when the user confirms. The
 * call flow goes from the RxPermissions request to a confirm dialog to an ACTION_CALL intent.
 */
package com.ixvevik.sineo.library.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.ixvevik.sineo.library.widget.dialog.CommonDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * @description: 拨号相关
 */
public class PhoneDialogUtil {

    /**
     * Dials the fixed service number through the same permission and confirmation flow.
     */
    public static void callServicePhone(final Context context) {
        callPhone(context, "400-0000-000");
    }

    public static void callPhone(final Context context, final String phone) {
        // RxPermissions needs a FragmentActivity. With any other context this method does nothing
        // and shows no dialog or toast.
        if (context instanceof FragmentActivity) {
            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
            rxPermissions
                    .request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) {
                    // The confirm dialog appears only after the permission is granted. A refusal
                    // shows a short toast instead.
                    if (granted) {
                        // 获取授权
                        new CommonDialog(context).builder().setTitle("提示").setMessage("拨打电话：" + phone,true).setPositiveButton("拨打", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer, which is why CALL_PHONE is requested first.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                context.startActivity(intent);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    } else {
                        // 拒绝授权
                        Toast.makeText(context, "权限被拒绝", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    /**
     * The positive button "离开" finishes the activity, so context must be an Activity or the cast
     * throws ClassCastException when it is tapped. "继续填写" runs no code of its own.
     */
    public static void showLeaveOrderDialog(final Context context) {
        new CommonDialog(context).builder().setTitle("提示").setMessage("订单就要完成了，确定要离开吗？",true).setPositiveButton("离开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        }).setNegativeButton("继续填写", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();

    }

    /**
     * The button roles are the reverse of showLeaveOrderDialog. The positive "继续发布" runs no code
     * of its own, and the negative "确认取消" finishes the activity, which again requires an Activity
     * context.
     */
    public static void showCancelPublishDialog(final Context context) {
        new CommonDialog(context).builder().setTitle("提示").setMessage("确认取消发布吗？",true).setPositiveButton("继续发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setNegativeButton("确认取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        }).show();

    }
}
