/*
 * Shows a route card with start and destination fields and hands the pair to an external map app.
 * onBind fills both fields from HomeChatGuideContent and makes them non-focusable. It also wires a
 * swap button, clear buttons that show only while a field has focus, and an enter row. The enter
 * row opens a dialog whose three choices each cancel it and then call startNaviGao, startBai or
 * startNaviGoogle with the trimmed texts. mContext is used to inflate the dialog, query installed
 * packages and start activities, so it must be set before any click.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.HomeChatGuideContent;
import com.lorvevia.sdk.bean.IMessage;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ChatGuideHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
    private final ImageView mIvToClose;
    private final EditText mEtTo;
    private final EditText mEtFrom;
    private final ImageView mIvFromClose;
    private final LinearLayout mLlEnter;
    /**
     * Rebuilt on each showMapSelectDialog call; the dialog's click handlers cancel whichever
     * instance was created last.
     */
    private AlertDialog editMapSelectDialog;
    private final ImageView mIvSwitch;


    public ChatGuideHolder(View itemView) {
        super(itemView);
        mEtTo = (EditText) itemView.findViewById(R.id.et_to);
        mEtFrom = (EditText) itemView.findViewById(R.id.et_from);
        mIvSwitch = (ImageView) itemView.findViewById(R.id.iv_switch);
        mIvFromClose = (ImageView) itemView.findViewById(R.id.iv_from_close);
        mIvToClose = (ImageView) itemView.findViewById(R.id.iv_to_close);
        mLlEnter = (LinearLayout) itemView.findViewById(R.id.ll_enter);
    }


    @Override
    public void onBind(final MESSAGE message) {
        // Other message types leave the views and listeners from the previous binding in place,
        // since nothing is reset here.
        if (message instanceof HomeChatGuideContent) {
            HomeChatGuideContent content = (HomeChatGuideContent) message;
            // FromPlace and ToPlace are converted with toString, so a null field throws
            // NullPointerException.
            mEtFrom.setText(content.FromPlace.toString().trim());
            mEtTo.setText(content.ToPlace.toString().trim());
            mIvSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields are read before either is written, so no temporary is needed;
                    // from "A", to "B" becomes from "B", to "A".
                    String toBefore = mEtFrom.getText().toString().trim();
                    String fromBefore = mEtTo.getText().toString().trim();
                    mEtTo.setText(toBefore);
                    mEtFrom.setText(fromBefore);
                }
            });
            mIvFromClose.setVisibility(View.GONE);
            mIvToClose.setVisibility(View.GONE);
            // With focus disabled, the clear icons stay hidden, because only the focus listeners
            // below ever make them visible.
            mEtFrom.setFocusable(false);
            mEtTo.setFocusable(false);
            mIvFromClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEtFrom.setText("");
                }
            });

            mIvToClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEtTo.setText("");
                }
            });
            mEtTo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mIvToClose.setVisibility(View.VISIBLE);
                    } else {
                        mIvToClose.setVisibility(View.GONE);
                    }
                }
            });
            mEtFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mIvFromClose.setVisibility(View.VISIBLE);
                    } else {
                        mIvFromClose.setVisibility(View.GONE);
                    }
                }
            });
            mLlEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing unless both trimmed fields are non-empty, so whitespace-only
                    // input never opens the dialog.
                    if (TextUtils.isEmpty(mEtFrom.getText().toString().trim()) || TextUtils.isEmpty(mEtTo.getText().toString().trim())) {
                        return;
                    }
                    showMapSelectDialog(mEtFrom.getText().toString().trim(), mEtTo.getText().toString().trim());
                }
            });
        }
    }


    /**
     * Builds a fresh AlertDialog from the map-select layout on each call. It wires cancel plus
     * three map choices that each dismiss the dialog before launching, then shows it. The from and
     * to values are captured as final for the listeners.
     */
    private void showMapSelectDialog(final String from, final String to) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View viewDialog = inflater.inflate(R.layout.dialog_sdk_map_select, null);
        editMapSelectDialog = new AlertDialog.Builder(mContext)
                .setView(viewDialog)
                .create();
        TextView tvCancel = (TextView) viewDialog.findViewById(R.id.tv_cancel);
        TextView tvGoogleMap = (TextView) viewDialog.findViewById(R.id.tv_google_map);
        TextView tvBaiDuMap = (TextView) viewDialog.findViewById(R.id.tv_baidu_map);
        TextView tvGoogleGaoDeMap = (TextView) viewDialog.findViewById(R.id.tv_gaode_map);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMapSelectDialog.cancel();
            }
        });
        tvGoogleGaoDeMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMapSelectDialog.cancel();
                startNaviGao(from, to);

            }
        });
        tvBaiDuMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMapSelectDialog.cancel();
                startBai(from, to);

            }
        });

        tvGoogleMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editMapSelectDialog.cancel();
                startNaviGoogle(from, to);

            }
        });

        editMapSelectDialog.show();
    }

    // 百度地图
    public void startBai(String from, String to) {
        // Asks the Baidu map SDK to open a recommended transit route between the two place names.
        // A failure to open is only printed, and finish is called on the SDK afterwards either
        // way.
        RouteParaOption param = new RouteParaOption().startName(from)
                .endName(to).busStrategyType(RouteParaOption.EBusStrategyType.bus_recommend_way);
        try {

            BaiduMapRoutePlan.openBaiduMapTransitRoute(param, mContext);

        } catch (Exception e) {
            e.printStackTrace();
        }
        BaiduMapRoutePlan.finish(mContext);
    }

    // 高德地图
    public void startNaviGao(String from, String to) {
        // Uses the app-specific URI scheme only when isAvilible finds that package installed.
        // Otherwise it falls back to the same web directions page that startNaviGoogle opens.
        if (isAvilible(mContext, "com.autonavi.minimap")) {//传入指定应用包名
            try {
                // The route URI is built by string concatenation; if parsing throws
                // URISyntaxException it is only printed and no activity starts.
                Intent intent = Intent.getIntent("amapuri://route/plan/?sname=" + from
                        + "&dname=" + to + "&dev=0&t=0");
                mContext.startActivity(intent); //启动调用

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {//如若未安装，是否跳转网页获取更多信息


            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d" + "&saddr=" + from + "&daddr=" + to + "&hl=zh"));
            mContext.startActivity(intent);

        }

    }

    // 谷歌地图
    public void startNaviGoogle(String from, String to) {
        // Opens the web directions page through a plain VIEW intent, so the system picks a handler
        // for the URL; from and to go in as the start and destination address parameters.
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("http://ditu.google.cn/maps?f=d&source=s_d" + "&saddr=" + from + "&daddr=" + to + "&hl=zh"));
        mContext.startActivity(intent);

    }


    /**
     * 检测程序是否安装了查找的软件
     */
    public boolean isAvilible(Context context, String packageName) {

        // Collects every installed package name into a list and then checks membership, so the
        // cost grows with the number of installed packages; a null package list yields false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }
}
