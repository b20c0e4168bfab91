/*
 * Shows a loading indicator with a message line, which defaults to 加载中, and runs the animator view
 * only while the dialog is showing. The layout is inflated in the constructor, so setMessage and
 * both setTitle overloads work before show, and all three write the same text view.
 */
package com.ixvevik.sineo.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevik.sineo.library.R;
import com.ixvevik.sineo.library.util.LogUtil;

/**
 * 加载对话框
 */
public class LoadingDialog extends Dialog {

    private TextView messageText;
    private LoadingAnimatorView loadingAnimator;
    private RelativeLayout loadingLayout;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog_bocop);
        initView();
    }

    /**
     * Back key and outside taps cannot close this dialog; callers must call dismiss.
     */
    private void initView() {
        View v = View.inflate(getContext(), R.layout.activity_custom_loding_dialog_layout, null);
        setContentView(v);
        loadingLayout = (RelativeLayout) v.findViewById(R.id.loading_rl);
        messageText = (TextView) v.findViewById(R.id.tv);
        loadingAnimator = (LoadingAnimatorView) v.findViewById(R.id.loading_progress);
        setMessage("加载中");

//		前面view加入false 之后,back事件会被拦截
        setCancelable(false);

//		点击外层不会消失
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        messageText.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * The animation starts before the window appears. An exception from either call is logged
     * rather than thrown.
     */
    @Override
    public void show() {
        try {
            loadingAnimator.startLoading();
            super.show();
        } catch (Exception e) {
            LogUtil.log("Exception =" + e.toString());
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // Stops the animation after the window has been removed.
            loadingAnimator.stopLoading();
        } catch (Exception e) {
            LogUtil.log("Exception =" + e.toString());
        }
    }

}
