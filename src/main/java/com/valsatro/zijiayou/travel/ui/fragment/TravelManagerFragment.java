/*
 * Shows the tour manager web page in a ProgressWebView, or a no-network view whose retry button
 * runs the connectivity check again. The fragment also acts as the web view's listener. It sends
 * tel: links to the system, opens GeneralWebViewActivity for wktrip:beauty and lets the web view
 * load everything else. A touch listener decides whether the web view or its parent handles a
 * drag, based on the drag's direction.
 */
package com.valsatro.zijiayou.travel.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.ui.activity.GeneralWebViewActivity;
import com.ixvevik.sineo.library.base.BaseFragment;
import com.ixvevik.sineo.library.util.ApiEnvironment;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.NetworkUtil;
import com.ixvevik.sineo.library.widget.ProgressWebView;
import com.ixvevik.sineo.library.widget.WKNoDataView;

public class  TravelManagerFragment extends BaseFragment implements ProgressWebView.WebViewListener {
    private ProgressWebView webView;
    private WKNoDataView noDataView;
    private View kitkatLine;

    public static TravelManagerFragment newInstance() {
        Bundle args = new Bundle();
        TravelManagerFragment fragment = new TravelManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        webView = (ProgressWebView) view.findViewById(R.id.manager_webView);
        noDataView = (WKNoDataView) view.findViewById(R.id.manager_no_data_view);
        kitkatLine = view.findViewById(R.id.toolbar_kitkat_line);
        // The line stays visible only on API level 19 and lower.
        if (Build.VERSION.SDK_INT > 19) {
            kitkatLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        webView.setActionListner(this);
        webView.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            private float deltaX;
            private float deltaY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Claims the gesture at touch-down so the parent cannot intercept it
                        // before the direction is known.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        deltaX = Math.abs(event.getX() - downX);
                        deltaY = Math.abs(event.getY() - downY);
                        // Mostly horizontal moves stay with the web view, and mostly vertical ones
                        // may go to the parent. Example: 40 px across and 10 px down keeps the
                        // gesture. Returning false still passes every event on to the web view.
                        if (deltaX > deltaY) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void initPresenter() {
        // Connectivity is checked only here; the retry button calls initPresenter again to check
        // once more.
        if (NetworkUtil.isNetworkConnected(getActivity())) {
            showNoNetwork(false);
        } else {
            showNoNetwork(true);
        }
    }

    private void showNoNetwork(boolean isShow) {
        LogUtil.log("isShow = " + isShow);
        if (isShow) {
            noDataView.setIcon(R.mipmap.no_network);
            noDataView.setTitle("网络不给力，请重新加载哦~");
            noDataView.setButton("重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.log("重新加载，showEmpty ");
                    initPresenter();
                }
            });
            noDataView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(ApiEnvironment.getWebBaseUrl() + "tour_manager");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_travel_manager;
    }

    @Override
    public boolean onShowFileChooser2(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public void bindBackButton() {

    }

    @Override
    public void onTitleReceived(String title) {

    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // resolve some special url here
        LogUtil.log("shouldOverrideUrlLoading, url = " + url);
        // Dial links go to the system as an ACTION_VIEW intent, and returning true keeps the web
        // view from loading them.
        if (url.startsWith("tel:")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        // Splits on ":", so "wktrip:beauty" gives host "wktrip" and action "beauty". Any other
        // host returns false and is loaded by the web view, and extra parts after the action are
        // ignored.
        String[] param = url.split(":");
        String host = param[0];
        if (!host.equals("wktrip")) {
            return false;
        }
        if (param.length > 1) {
            switch (param[1]) {
                case "beauty":
                    // open webview in new activity
                    GeneralWebViewActivity.launch(getContext());
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    @Override
    public boolean onJsAlert2(WebView view, String url, String message, JsResult result) {
        LogUtil.log("url =" + url + "message =" + message);
        return false;
    }


}
