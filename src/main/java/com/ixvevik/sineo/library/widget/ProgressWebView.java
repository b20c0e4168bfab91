/*
 * A WebView with a thin horizontal progress bar pinned to its visible top, default JavaScript and
 * storage settings, and its own page and browser clients. The clients log events and forward URL
 * overrides, titles, JavaScript alerts and file choosers to an optional WebViewListener. They
 * inject a device-info object into the page on the first progress callback and after each page
 * finishes. A title containing "error" sets a flag that makes later page finishes ask the listener
 * to bind a back button.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.ixvevik.sineo.library.R;
import com.ixvevik.sineo.library.util.DensityUtil;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.UserInfoStore;

public class ProgressWebView extends WebView {

    @SuppressWarnings("unused")
    public void setActionListner(WebViewListener pActionListner) {this.listener = pActionListner;}

    /**
     * Null until setActionListner is called; the client callbacks check it before each use.
     */
    WebViewListener listener;

    private ProgressBar progressBar;
    private boolean showProgressBar;
    private boolean initialized;
    private boolean hasError;
    private Context context;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        listener = null;
        initialized = false;
        setNeedProgressBar(true);

        // The bar is added as a child of the WebView itself and placed with AbsoluteLayout params,
        // which lets onScrollChanged move it.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = DensityUtil.dpToPx(context, 2.0F);                     //加载进度条的高度 默认值为2dp
        // Full width, 2dp high, at x 0 and y 0 in the WebView's content coordinates.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0);
        progressBar.setLayoutParams(lp);
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_states));      //设置进度条的样式
        addView(progressBar);

        setAppDefaulttWebSettings(getSettings());

        setWebViewClient(new ProgressWebClient());
        setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moving the bar to the new scroll offset keeps it at the top of the visible area instead
        // of letting it scroll away with the page.
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Runs a javascript: URL that assigns window.wkzuche an object holding the stored version
     * name, the fixed platform "android" and the stored OS version, both read from UserInfoStore.
     */
    public void injectDeviceInfo(Context context) {
        UserInfoStore userInfoStore = new UserInfoStore(context);
        String osVersion = userInfoStore.getString("SYSTEM_VERSION");
        loadUrl("javascript:eval(window.wkzuche=" + "{'version':'"
                + userInfoStore.getString("VERSION_NAME_KEY")
                + "','platform':'android', 'os':'" + osVersion + "'})");

    }


    /**
     * Static so that any WebSettings can be given the same defaults, not only this view's.
     */
    public static void setAppDefaulttWebSettings(WebSettings webSettings) {

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);


        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
    }


    public void setNeedProgressBar(boolean pNeed) {
        showProgressBar = pNeed;
    }

    public class ProgressWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.log("-MyWebViewClient->shouldOverrideUrlLoading()--");
            // With a listener, its answer decides whether the WebView skips the load. Without one,
            // false lets the WebView load the URL itself.
            if (listener != null)
                return listener.shouldOverrideUrl(view, url);

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.log("-MyWebViewClient->onPageStarted()--");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.log("-MyWebViewClient->onPageFinished, height" + view.getContentHeight());

            // hasError is set in onReceivedTitle and never cleared, so once an error title is
            // seen, every later page finish calls bindBackButton.
            if (hasError && listener != null) {
                listener.bindBackButton();
            }

            // Injected again after each load, so every finished page gets the object, not only the
            // first.
            injectDeviceInfo(context);
            super.onPageFinished(view, url);
        }
    }


    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtil.log("title = " + title);

            // The match ignores case, so a title such as "Network Error" sets the flag, and such
            // titles never reach onTitleReceived.
            if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                hasError = true;
            } else if (listener != null) {
                listener.onTitleReceived(title);
            }

            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Only the first progress callback in this view's lifetime injects the info, before
            // any page has finished.
            if (!initialized) {
                injectDeviceInfo(context);
                initialized = true;
            }

            // Progress 100, or a disabled bar, hides it; progress 40 with the bar enabled shows it
            // at 40.
            if (showProgressBar && newProgress != 100) {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView pWebView, String pS, String pS1, JsResult pJsResult) {
            if (listener != null) {
                listener.onJsAlert2(pWebView, pS, pS1, pJsResult);
            } else {
                pJsResult.confirm();
            }
            // Returning true tells the WebView the alert is handled, so it shows no dialog of its
            // own. The listener then owns confirming or cancelling pJsResult.
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView pWebView, ValueCallback<Uri[]> pFilePathCallback, FileChooserParams pFileChooserParams) {
            // 选择文件时交给监听处理

            if (listener != null) {
                // The listener's result is returned as is; under the WebChromeClient contract,
                // returning true means pFilePathCallback must eventually be invoked.
                return listener.onShowFileChooser2(pWebView, pFilePathCallback, pFileChooserParams);
            }

            return true;
        }
    }


    public interface WebViewListener {

        void onTitleReceived(String title);

        boolean shouldOverrideUrl(WebView view, String url);


        boolean onJsAlert2(WebView pWebView, String pS, String pS1, JsResult
                pJsResult);


        boolean onShowFileChooser2(WebView pWebView, ValueCallback<Uri[]> pFilePathCallback, WebChromeClient.FileChooserParams pFileChooserParams);


        void bindBackButton();
    }


}
