/*
 * Builds a dialog that shows the bundled privacy statement page in a ProgressWebView and reports
 * the user's choice through a StartStopCallback. from captures the context and its default
 * display, and buildDialog sizes the dialog from that display, loads the asset page and wires the
 * two buttons. Agree dismisses the dialog and then calls onStart; disagree, through the listener
 * set last, only calls onStop and leaves the dialog open.
 */
package com.valsatro.zijiayou.travel.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.request.StartStopCallback;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.widget.ProgressWebView;

public class PrivacyDialogHelper {

    private Context context;
    private Display display;

    private PrivacyDialogHelper(Context context) {
        // The display is read once here and used by buildDialog to size the dialog relative to the
        // screen.
        this.display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        this.context = context;
    }

    public static PrivacyDialogHelper from(Context context){
        return new PrivacyDialogHelper(context);
    }

    public AlertDialog buildDialog(final StartStopCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.wk_pub_dialog_style))
                .create();
        // Showing needs a live Activity window, so with any other context, or an Activity that is
        // finishing, show is skipped.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
        // The custom layout is set after show because AlertDialog installs its own content when it
        // is first shown, which would replace a layout set earlier.
        dialog.setContentView(R.layout.wk_pub_dialog_member);
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.wk_pub_dialog_main_ll);
        // The main layout gets 94% of the display width and 80% of its height, truncated to int;
        // on a 1080 by 1920 display that gives 1015 by 1536 pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (display.getWidth() * 0.94), (int) (display.getHeight() * 0.8));
        layout.setLayoutParams(layoutParams);
        TextView textView = (TextView) dialog.findViewById(R.id.wk_pub_dialog_member_title);
        textView.setText("温馨提示");
        final ProgressWebView her = (ProgressWebView) dialog.findViewById(R.id.wk_pub_dialog_member_web);
        her.setActionListner(new ProgressWebView.WebViewListener() {
            // Every URL the page asks to load is logged and answered with true, so the listener
            // reports that navigation as handled.
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                LogUtil.log("shouldOverrideUrlLoading, url = " + url);
                return true;
            }

            // Returning false here and in onShowFileChooser2 leaves JavaScript alerts and file
            // choosing unhandled by this listener.
            @Override
            public boolean onJsAlert2(WebView view, String url, String message, JsResult result) {
                LogUtil.log("   dialog : onJsAlert --->>>" + url);
                return false;
            }

            @Override
            public void bindBackButton() {
            }

            @Override
            public void onTitleReceived(String title) {

            }

            @Override
            public boolean onShowFileChooser2(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return false;
            }
        });
        // The statement is a local HTML asset, so it loads without a network connection.
        her.loadUrl("file:///android_asset/privacy_statement.html");

        TextView disagreeView = (TextView) dialog.findViewById(R.id.wk_pub_dialog_member_disagree);
        TextView agreeView = (TextView) dialog.findViewById(R.id.wk_pub_dialog_member_agree);
        disagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                her.removeAllViews();
                her.destroy();
                dialog.dismiss();
            }
        });
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onStart runs, so the callback works with it
                // already closed.
                dialog.dismiss();
                callback.onStart();
            }
        });
        // replaces the disagree listener set above
        disagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onStop();
            }
        });
        return dialog;
    }

}
