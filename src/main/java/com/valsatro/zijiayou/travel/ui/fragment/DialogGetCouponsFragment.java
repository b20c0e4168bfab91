/*
 * Borderless dialog showing a coupon picture, loaded from picUrl when one is set and from a local
 * resource otherwise, together with a cancel icon. Tapping the picture reports true to the
 * listener and tapping cancel reports false, and both then dismiss the dialog. onCreateView reads
 * picUrl once, so setPicUrl and setListener have to be called before the dialog's view is created.
 */
package com.valsatro.zijiayou.travel.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.util.LogUtil;

/**
 * 优惠券获取提示成功弹窗
 */

public class DialogGetCouponsFragment extends DialogFragment {

    public void setListener(OnCouponActionListener listener) {
        this.listener = listener;
    }

    private OnCouponActionListener listener;

    public interface OnCouponActionListener {
        /**
         * @param close 点击 image_ok 时为 true，点击取消时为 false
         */
        void onResult(boolean close);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉默认的边框
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Transparent);
    }

    /**
     * close starts as false, so a click from any other view id is reported like cancel. The
     * listener runs before dismiss, and the dialog is dismissed even when no listener is set.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            boolean close = false;
            if (id == R.id.ImageViewCancel) {
                close = false;
            } else if (id == R.id.image_ok) {
                close = true;
            }
            if (listener != null) {
                listener.onResult(close);
            }
            dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_get_coupons, container);
        ImageView cancel = (ImageView) view.findViewById(R.id.ImageViewCancel);
        SimpleDraweeView ok = (SimpleDraweeView) view.findViewById(R.id.image_ok);
        // An empty or null picUrl falls back to the local resource instead of loading a URL.
        if (!TextUtils.isEmpty(picUrl)) {
            ok.setImageURI(picUrl);
            LogUtil.log("picURL == " + picUrl);
        } else {
            ok.setImageResource(defaultPicRes);
            LogUtil.log("picURL == null");
        }

        ok.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        return view;
    }

    private String picUrl;
    private int defaultPicRes;

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
