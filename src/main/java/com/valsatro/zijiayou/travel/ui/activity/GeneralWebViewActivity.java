/*
 * Shows a web page in a WebView, configured by a WebViewParams object passed as the
 * "WEBVIEWCONFIG" extra, and acts as the bridge between that page and native screens.
 * initPresenter builds the final URL and loads it. shouldOverrideUrl sends some link schemes to
 * other apps and routes "wktrip" links to login, share, title and pay handlers. Those handlers
 * start other activities, and the results come back through onActivityResult request codes 0 to 3
 * or through a share broadcast. Each answer reaches the page as a "javascript:" URL naming a
 * callback, read from the JSON in the "params" query of the last routed link, which is kept in
 * currentUri.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.PayMethod;
import com.ixvevik.sineo.library.city.WebViewParams;
import com.ixvevik.sineo.library.city.JsCallbacks;
import com.ixvevik.sineo.library.city.ShareParams;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.base.BaseBean;
import com.ixvevik.sineo.library.util.ToastUtils;
import com.ixvevik.sineo.library.util.ScreenshotUtil;
import com.ixvevik.sineo.library.util.UriPathUtil;
import com.ixvevik.sineo.library.util.ApiEnvironment;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.NetworkUtil;
import com.ixvevik.sineo.library.util.SessionUtils;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.ProgressWebView;
import com.ixvevik.sineo.library.widget.WKNoDataView;
import com.ixvevik.sineo.library.widget.dialog.CommonDialog;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralWebViewActivity extends BaseActivity implements View.OnClickListener, ProgressWebView.WebViewListener {
    /**
     * Set in initPresenter from the "WEBVIEWCONFIG" extra. Its URL is also the page whose host
     * invokeReloginCallback compares before it sends any login data.
     */
    private WebViewParams webViewConfig;
    private ProgressWebView webView;
    private WKNoDataView noDataView;

    private Uri fallbackUri = null;

    /**
     * Pending single-Uri upload callback. It is answered and cleared in handleOldFileChooserResult
     * under request code 1.
     */
    private ValueCallback<Uri> uploadMessage;

    /**
     * Pending array upload callback, stored by onShowFileChooser2 and answered and cleared in
     * handleFileChooserResult under request code 0.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * A callback that is still pending is first answered with null, so only one request is ever
     * outstanding and the page's earlier request is not left waiting. The method then opens a
     * system chooser for openable images. The result arrives as request code 0. Returning true
     * matches WebChromeClient.onShowFileChooser, where true means the callback will be answered
     * later.
     */
    @Override
    public boolean onShowFileChooser2(
            WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams
    ) {
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
        }
        uploadMessageAboveL = filePathCallback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片");
        startActivityForResult(chooserIntent, 0);
        return true;
    }

    /**
     * Last URL passed to handleWukongScheme. It is set before the scheme check, so any link that
     * reaches that method overwrites it. The pay, login and share result handlers read their
     * callback names from its "params" query, so they depend on it still holding the link that
     * started the flow.
     */
    private Uri currentUri;

    /**
     * Shows the no-network view in place of the page.
     */
    @Override
    public void bindBackButton() {
        showErrorView(true);
    }

    /**
     * Non-null only between registerShareReceiver and onDestroy.
     */
    ShareBroadcastReceiver shareReceiver;

    /**
     * Runs only on the connected path of initPresenter, which is why onDestroy checks the field
     * for null before unregistering.
     */
    private void registerShareReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_SHARE_RETURN_STATUS");
        shareReceiver = new ShareBroadcastReceiver();
        registerReceiver(shareReceiver, intentFilter);
    }


    /**
     * Uses webView, so it assumes initViews has already run. A missing config finishes the screen
     * at once. Otherwise it sets the title and toolbar, builds the URL, and either loads it or
     * shows the error view when offline.
     */
    @Override
    protected void initPresenter() {
        showLoading();

        boolean netStatus = NetworkUtil.isNetworkConnected(this);
        LogUtil.log("netStatus = " + netStatus);
        //get bundle data
        Bundle bundle = getIntent().getExtras();
        // With no extras or no config there is nothing to show, so the screen closes before any
        // view is touched.
        if (bundle == null) {
            finish();
            return;
        }
        webViewConfig = (WebViewParams) bundle.get("WEBVIEWCONFIG");
        if (webViewConfig == null) {
            finish();
            return;
        }
        LogUtil.log("mWebViewConfigEntity=" + webViewConfig.toString());
        //make default values
        if (TextUtils.isEmpty(webViewConfig.getTitle())) {
            webViewConfig.setTitle("示例出行");
        }
        // A null URL becomes an empty string, so the contains and concatenation calls below never
        // run on null.
        if (TextUtils.isEmpty(webViewConfig.getUrl())) {
            webViewConfig.setUrl("");
        }

        String titleName = webViewConfig.getTitle();
        // Titles longer than 10 characters are cut down. A 14-character title keeps only its first
        // 10.
        if (titleName.length() > 10) {
            titleName = titleName.substring(0, 10);
        }
        getTitleName().setText(titleName);
        //isNeedProgressBar
        if (!webViewConfig.isNeedProgressBar()) {
            webView.setNeedProgressBar(false);
        }
        //isNeedShareButton
        if (webViewConfig.isNeedShareButton()) {
            getTitleImgFirst().setBackgroundResource(R.mipmap.icon_package_info_share_b);
            getTitleImgFirst().setOnClickListener(this);
        }

        String finalURL = webViewConfig.getUrl();
        LogUtil.log("mWebViewConfigEntity.getUrl() = " + finalURL);
        if (webViewConfig.isWukongUrl()) {
            if (!finalURL.contains("source=ZJYAPP")) {
                if (finalURL.contains("?")) {
                    finalURL = finalURL + "&source=ZJYAPP";
                } else {
                    finalURL = finalURL + "?&source=ZJYAPP";
                }
            }
            //拼接参数
            UserInfoStore store = new UserInfoStore(this);
            //appVersion
            String appVersion = store.getString("APP_VERSION");
            //deviceOSVersion
            String deviceOSVersion = store.getString("DEVICE_VERSION");
            //city_name
            String city_name = store.getString("CITY_NAME");
            //location_city
            String location_city = city_name;
            finalURL += "&appVersion=" + appVersion + "&deviceOSVersion=" + deviceOSVersion;
            finalURL += "&city_name=" + city_name + "&location_city=" + location_city;
        }
        //初始化webview
        if (!netStatus) {
            // Offline, nothing is loaded and the share receiver is not registered. The retry
            // button in initListeners reloads once the network returns.
            showErrorView(true);
        } else {
            webView.loadUrl(finalURL);
            LogUtil.log("finalURL = " + finalURL);

            // Clears any upload callbacks left from before, so no stale callback is answered by a
            // later chooser result.
            uploadMessageAboveL = null;
            uploadMessage = null;

            registerShareReceiver();
            hideLoading();
        }
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.webView1);
        // Stores the window's root view in a static field of ShareActivity for use by that screen.
        ShareActivity.shareView = getWindow().getDecorView();
        noDataView = findViewById(R.id.wk_data_view);
        getToolbarBack().setImageResource(R.mipmap.icon_webview_close);
    }

    @Override
    protected void initData() {
    }

    /**
     * init listeners
     */
    @Override
    protected void initListeners() {
        webView.setActionListner(this);
        // Retry does nothing while offline. When connected it swaps the error view back for the
        // WebView and reloads the current page.
        noDataView.setButton("重新加载", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean status = NetworkUtil.isNetworkConnected(GeneralWebViewActivity.this);
                if (!status) {
                    return;
                }
                showErrorView(false);
                webView.reload();
                LogUtil.log("mWebView.reload()");
            }
        });
    }

    @Override
    public void onTitleReceived(String title) {
    }

    /**
     * Returns true without showing the message and without touching result.
     */
    @Override
    public boolean onJsAlert2(WebView view, String url, String message, JsResult result) {
        return true;
    }

    // WebView goBack()
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history. Only when there is no history does it
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        LogUtil.log("shouldOverrideUrlLoading, url = " + url.toString());
        //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
        try {
            if (url.startsWith("weixin://") //微信
                    || url.startsWith("alipays://")//支付宝
                    || url.startsWith("mailto:")//邮件
                    || url.startsWith("tel:")//电话
                    ) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else if (url.startsWith("weidianbuyer://")) {
                new CommonDialog(GeneralWebViewActivity.this).builder()
                        .setMessage("暂不支持当前支付方式，请选择其它方式", true)
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                return true;
            } else if (url.contains("pay/yeepay/notify")) {
                setResult(9999);
                finish();
                return true;
            }
        } catch (Exception e) {
            LogUtil.log("----------------------------------------------");
            return true;
        }
        return handleWukongScheme(url);
    }

    private boolean handleWukongScheme(String url) {
        //处理自定义scheme
        currentUri = Uri.parse(url);

        if (currentUri == null || !currentUri.getScheme().equals("wktrip")) {
            return false;
        }

        List<String> pathSegments = currentUri.getPathSegments();
        String pagePath = pathSegments.get(0);
        LogUtil.log("pathSegments: " + pagePath);

        String params = currentUri.getQueryParameter("params");
        LogUtil.log("params: " + params);

        switch (pagePath) {
            case "login":
                handleLogin(params);
                break;
            case "share":
                handleShare(params);
                break;
            case "pagetitle":
                handlePageTitle(params);
                break;
            case "pay":
                handlePay(params);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Maps the page's JSON onto a PayMethod: price becomes the amount and orderid becomes tn. It
     * then starts PayLoadingActivity under request code 3, whose result goes to handleH5PayResult.
     * Malformed JSON is logged and no payment starts.
     */
    private void handlePay(String params) {
        try {
            H5PayParam payParam = new Gson().fromJson(params, H5PayParam.class);
            if (payParam != null) {
                PayMethod payMethod = new PayMethod();
                payMethod.setFlagType(PayMethod.Companion.getZuchePaymentType());
                payMethod.setAmount(payParam.getPrice());
                payMethod.setPayMethod(payParam.getPayMethod());
                payMethod.setTn(payParam.getOrderid());

                Intent payIntent = new Intent(this, PayLoadingActivity.class);
                payIntent.putExtra(PayMethod.Companion.getLoadingEntityTag(), payMethod);
                startActivityForResult(payIntent, 3);
            }
        } catch (JsonSyntaxException e) {
            LogUtil.log("handlePay e = " + e.toString());
        }

    }

    /**
     * When offline, it shows error 10000 and stops. A user who is already logged in gets the
     * success callback at once. Otherwise LoginActivity is opened under request code 2, and
     * checkLoginAndCallback answers the page when it returns.
     */
    private void handleLogin(String params) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showError(10000);
            return;
        }

        boolean loggedIn = SessionUtils.isLoggedIn(new UserInfoStore(this));
        if (loggedIn) {
            //do callback
            invokeReloginCallback();
        } else {
            //跳转到登陆页
            //Activity Result
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(loginIntent, 2);

        }
    }

    /**
     * Reads the stored login info; when it is empty, the literal test is used instead. Nothing is
     * sent unless the configured page URL has the same host as ApiEnvironment's H5 base URL. The
     * info is placed unquoted inside the call, so it runs as a script expression. For example,
     * success "onLogin" with info {"uid":1} loads javascript:onLogin({"uid":1}).
     */
    public void invokeReloginCallback() {
        UserInfoStore store = new UserInfoStore(this);
        String loginInfo = store.getStringWithDefault("LOGIN_INFO_KEY", "");
        LogUtil.log("relogin: loginInfo loaded");

        if (TextUtils.isEmpty(loginInfo)) {
            loginInfo = "test";
        } else {
            LogUtil.log("LoginInfo present");
        }

        // The login details go only to a page this screen opened on the app's own host.
        String pageHost = Uri.parse(webViewConfig.getUrl()).getHost();
        if (currentUri == null || pageHost == null || !pageHost.equals(Uri.parse(ApiEnvironment.getH5BaseUrl()).getHost())) {
            return;
        }

        String params = currentUri.getQueryParameter("params");

        ShareParams webViewParams;
        try {
            webViewParams = new Gson()
                    .fromJson(params, ShareParams.class);
        } catch (JsonSyntaxException e) {
            LogUtil.log("invokeReloginCallback e = " + e.toString());
            return;
        }

        if (webViewParams == null || webViewParams.getCallbacks() == null) {
            return;
        }

        String callbackSuccess = webViewParams.getCallbacks().getSuccess();
        webView.loadUrl("javascript:" + callbackSuccess + "(" + loginInfo + ")");
        LogUtil.log("javascript:" + callbackSuccess + "(...)");
    }

    /**
     * Parses the share request from the page. Valid JSON opens the share screen; a syntax error is
     * only logged. Completion is reported later through ShareBroadcastReceiver.
     */
    private void handleShare(String params) {

        try {
            ShareParams webViewParams = new Gson()
                    .fromJson(params, ShareParams.class);

            if (webViewParams != null) {
                startShareActivity(webViewParams);
            }
        } catch (JsonSyntaxException e) {
            LogUtil.log("handleShare e = " + e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // the file chooser results and the login check handle a missing intent themselves
        if (data == null && requestCode != 0 && requestCode != 1 && requestCode != 2) {
            return;
        }

        // Request codes: 0 and 1 are the two file choosers, 2 is login and 3 is payment. Because
        // of the early return above, code 3 always arrives here with a non-null intent.
        LogUtil.log("requestCode = " + requestCode);

        switch (requestCode) {
            case 0:
                //webview
                handleFileChooserResult(resultCode, data);
                break;
            case 1:
                //webview
                handleOldFileChooserResult(resultCode, data);
                break;
            case 2:
                //login
                checkLoginAndCallback();
                break;
            case 3:
                //pay
                handleH5PayResult(data);
                break;
            default:
                break;
        }


    }

    /**
     * payStatus defaults to 0 when the extra is absent. On success the trade number is dropped and
     * the success callback is called with no argument. Otherwise the failed callback receives
     * outTradeNo unquoted; for example, message 123 and callback onFail give
     * javascript:onFail(123). Any exception, including bad JSON, is logged and the page gets no
     * call.
     */
    private void handleH5PayResult(Intent data) {
        if (currentUri == null) {
            return;
        }
        LogUtil.log("handleH5PayResult: intent =" + data);
        int payStatus = data.getIntExtra(PayLoadingActivity.Companion.getResultCodeKey(), 0);
        String outTradeNo = data.getStringExtra(PayLoadingActivity.Companion.getResultMsgKey());
        try {
            H5PayParam h5PayParam = new Gson()
                    .fromJson(currentUri.getQueryParameter("params"), H5PayParam.class);

            if (h5PayParam != null && h5PayParam.getCallbacks() != null) {
                String callbackSuccess;
                if (payStatus == PayLoadingActivity.Companion.getResultSuccessCode()) {
                    outTradeNo = "";
                    callbackSuccess = h5PayParam.getCallbacks().getSuccess();
                } else {
                    callbackSuccess = h5PayParam.getCallbacks().getFailed();
                }

                webView.loadUrl("javascript:" + callbackSuccess + "(" + outTradeNo + ")");
                LogUtil.log("javascript:" + callbackSuccess + "(" + outTradeNo + ")");
            }
        } catch (Exception e) {
            LogUtil.log("handleH5PayResult e=" + e.toString());
        }
    }

    /**
     * Runs after LoginActivity returns, whatever its result code. The stored session decides
     * between the success callback with login data and the login_return callback.
     */
    private void checkLoginAndCallback() {

        boolean loggedIn = SessionUtils.isLoggedIn(new UserInfoStore(this));
        if (loggedIn) {
            invokeReloginCallback();
        } else {
            invokeLoginReturnCallback();
        }

    }

    /**
     * A null intent answers the pending callback with null, which also covers a cancelled chooser.
     * A cancelled result or a missing data string sends null. A chosen file is sent as a
     * one-element array holding its content URI.
     */
    private void handleFileChooserResult(int resultCode, Intent data) {

        if (data == null) {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
            return;
        }

        if (Build.VERSION.SDK_INT < 21) {
            return;
        }

        if (uploadMessageAboveL == null) {
            return;
        }

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            String dataString = data.getDataString();
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }

        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
        return;
    }

    private void handleOldFileChooserResult(int resultCode, Intent data) {

        if (data == null) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            return;
        }

        if (Build.VERSION.SDK_INT > 19) {
            return;
        }

        if (uploadMessage == null) {
            return;
        }

        if (uploadMessage == null) {
            return;
        }

        Uri resultUri = null;

        if (resultCode == Activity.RESULT_OK) {
            try {
                resultUri = data == null ? fallbackUri : data.getData();
                LogUtil.log("intent.getData() = " + data.getData().toString());
            } catch (Exception e) {
                LogUtil.log("Exception :" + e);
            }
        }

        String realFilePath = UriPathUtil.getPath(this, resultUri);
        if (!TextUtils.isEmpty(realFilePath)) {
            resultUri = Uri.fromFile(new File(realFilePath));
        }

        uploadMessage.onReceiveValue(resultUri);
        uploadMessage = null;

    }

    /**
     * Calls the page's login_return function with no arguments. It stops quietly when there is no
     * stored link, no params, or no callbacks.
     */
    public void invokeLoginReturnCallback() {

        if (currentUri == null) {
            return;
        }

        String params = currentUri.getQueryParameter("params");

        ShareParams webViewParams = new Gson()
                .fromJson(params, ShareParams.class);

        if (webViewParams == null || webViewParams.getCallbacks() == null) {
            return;
        }
        String fullFunction = webViewParams.getCallbacks().getLogin_return() + "()";
        webView.loadUrl("javascript:" + fullFunction);
        LogUtil.log("javascript:" + fullFunction);
    }


    /**
     * The title comes from the "title" key. optString gives an empty string when the key is
     * absent, which blanks the title. Unlike initPresenter, this path does not shorten the title
     * to 10 characters.
     */
    private void handlePageTitle(String params) {
        //{"title":"哈哈"}

        try {
            JSONObject jsonObject = new JSONObject(params);
            String title = jsonObject.optString("title");
            getTitleName().setText(title);
        } catch (JSONException e) {
            LogUtil.log("JSONException = " + e.toString());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This listener is attached only when the config asks for a share button.
            case R.id.title_img_1st:
                if (webViewConfig != null) {
                    startShareActivity(buildShareParam(webViewConfig));
                }
                break;
        }
    }

    /**
     * The description fills both content and description. The share URL is the configured URL as
     * passed in, without the parameters initPresenter appends. Type is set to 4.
     */
    @NonNull private ShareParams buildShareParam(WebViewParams webViewParams) {
        ShareParams webViewParams2 = new ShareParams();
        webViewParams2.setType(4);
        webViewParams2.setTitle(webViewParams.getTitle());
        webViewParams2.setContent(webViewParams.getDescription());
        webViewParams2.setDescription(webViewParams.getDescription());
        webViewParams2.setImageUrl(webViewParams.getImageUrl());
        webViewParams2.setShareUrl(webViewParams.getUrl());
        return webViewParams2;
    }

    private void startShareActivity(ShareParams webViewParams) {
        Bundle localBundle = new Bundle();
        // A screenshot of this screen is stored in a static field of ShareActivity before that
        // screen starts, so ShareActivity can use it.
        ShareActivity.shareBitmap = ScreenshotUtil.capture(this);
        localBundle.putSerializable("SHARE_PARAM", webViewParams);
        startActivityWithExtras(localBundle, ShareActivity.class);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 销毁WebView
     */
    @Override
    protected void onDestroy() {
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }

        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Both branches hide the loading indicator. true shows error 10000 and the no-network view and
     * hides the page; false does the reverse.
     */
    private void showErrorView(boolean isShow) {
        hideLoading();
        if (isShow) {
            showError(10000);
            noDataView.setIcon(R.mipmap.no_network);
            noDataView.setTitle("网络不给力，请重新加载哦~");
            noDataView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            LogUtil.log("isShow = " + isShow);
        } else {
            noDataView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 联系客服
     */
    public static void launch(Context context) {
        WebViewParams webViewParams = new WebViewParams();
        webViewParams.setTitle("示例客服");
        String url = "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM&source=2";
        webViewParams.setUrl(url);
        webViewParams.setNeedProgressBar(true);
        webViewParams.setNeedShareButton(false);
        webViewParams.setImageUrl("");
        webViewParams.setDescription("");
        webViewParams.setWukongUrl(false);
        Intent intent = new Intent(context, GeneralWebViewActivity.class);
        intent.putExtra("WEBVIEWCONFIG", webViewParams);
        context.startActivity(intent);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    private class ShareBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.log("ShareBroadCastReceiver, onReceive");
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("BROADCAST_SHARE_RETURN_STATUS")) {
                // A missing extra defaults to 3. That shows no toast, and because the value is not
                // 1, the page's failed callback is still called below.
                int flag = intent.getIntExtra("BROADCAST_SHARE_RETURN_STATUS", 3);
                switch (flag) {
                    case 1:
                        //分享成功
                        ToastUtils.showErrorToast(context, "分享成功");
                        break;
                    case 2:
                        //分享失败
                        ToastUtils.showErrorToast(context, "分享失败");
                        break;
                    default:
                        break;
                }

                // Callbacks are looked up from the last routed link's params and called with no
                // arguments: success only for flag 1, failed for any other value.
                if (webView == null || currentUri == null) {
                    return;
                }

                ShareParams webViewParams = new Gson()
                        .fromJson(currentUri.getQueryParameter("params"), ShareParams.class);

                if (webViewParams == null) {
                    return;
                }

                JsCallbacks callbacks = webViewParams.getCallbacks();

                if (callbacks == null) {
                    return;
                }

                String callback;
                if (flag == 1) {
                    callback = callbacks.getSuccess();
                } else {
                    callback = callbacks.getFailed();
                }
                LogUtil.log("loadUrl:javascript:" + callback + "()result=" + flag);
                webView.loadUrl("javascript:" + callback + "()");
            }
        }
    }

    /**
     * Gson fills these fields by name from the page's pay JSON: payMethod, orderid, price in
     * integer units, and callbacks, which names the success and failed functions.
     */
    private static class H5PayParam extends BaseBean {

        private int payMethod;
        private String orderid;
        private int price;

        private JsCallbacks callbacks;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        @Override
        public String toString() {
            return "H5PayParam{" +
                    "payMethod='" + payMethod + '\'' +
                    ", orderid='" + orderid + '\'' +
                    ", price='" + price + '\'' +
                    ", callbacks=" + callbacks +
                    '}';
        }

        public int getPayMethod() {
            return payMethod;
        }

        public void setPayMethod(int payMethod) {
            this.payMethod = payMethod;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public JsCallbacks getCallbacks() {
            return callbacks;
        }

        public void setCallbacks(JsCallbacks callbacks) {
            this.callbacks = callbacks;
        }
    }
}
