/*
 * A JavaScript-enabled WebView that reports its size once a page has loaded. onSizeChanged records
 * the latest width and height. When the chrome client sees progress reach 100, it passes those
 * stored values to the listener registered through setActivity, which has to be set before any
 * page finishes loading.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvevik.sineo.library.util.LogUtil;

/**
 * 嵌入式的WebView
 */
public class EmbeddedWebView extends WebView {
    private OnSizeReadyListener sizeListener;
    private int webWidth;
    private int webHeight;
    public EmbeddedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        this.setSaveEnabled(true);
        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Cached so the progress callback can report the size without measuring again.
        webWidth = w;
        webHeight = h;
    }

    // 页面加载完成时回调当前尺寸
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtil.log("onProgressChanged");
            // Only full progress triggers the report; intermediate progress values are just
            // logged.
            if (newProgress == 100) {
                LogUtil.log("webview_width ="+ webWidth);
                LogUtil.log("webview_height ="+ webHeight);
                sizeListener.onSizeReady(webWidth,webHeight);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    public interface OnSizeReadyListener {
        void onSizeReady(int width,int height);
    }

    public void setActivity(OnSizeReadyListener onReadyListener) {
        sizeListener = onReadyListener;
    }
}
