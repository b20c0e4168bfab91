/*
 * Shows a modal confirm/cancel dialog. Its message and two button labels come from the argument
 * Bundle keys "message", "positive" and "negative". onCreate sets the style; onCreateView inflates
 * the layout, finds the three text views, wires the clicks and fills the texts; onStart sizes the
 * window to its content. Either button notifies the optional DialogCallback and then dismisses the
 * dialog; setCancelable(false) blocks the back key and outside touches.
 */
package com.lorvevia.sdk.business.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvevia.sdk.R;

public class ConfirmDialogFragment extends DialogFragment {

    private TextView tvMessage;
    private TextView tvEnsure;
    private TextView tvCancel;

    /**
     * Null-checked before each use. When it is null, both buttons simply dismiss the dialog.
     */
    private DialogCallback listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added to the window, which is why
        // this comes before the layout is inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_sdk_select,container);
        tvMessage = view.findViewById(R.id.tv_content);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvEnsure = view.findViewById(R.id.tv_ensure);
        // Both calls need the text views found above; running them earlier would dereference null
        // fields.
        bindClicks();
        fillTexts();
        setCancelable(false);
        return view;
    }

    private void fillTexts() {
        Bundle bundle = getArguments();
        if (bundle != null){
            // Each value is cast to String, so an argument stored under one of these keys with
            // another type throws ClassCastException. Without any arguments, the layout's own
            // texts stay.
            String message = (String) bundle.get("message");
            tvMessage.setText(message);
            String ensure = (String) bundle.get("positive");
            tvEnsure.setText(ensure);
            String cancel = (String) bundle.get("negative");
            tvCancel.setText(cancel);
        }
    }

    private void bindClicks() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onCancel();
                }
                // The callback runs before dismiss, so it executes while the dialog is still
                // attached.
                dismiss();
            }
        });

        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists and has its content by onStart, so resetting width and height
        // to WRAP_CONTENT here shrinks the window to fit its content.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // is called in onCreate rather than later.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    public interface DialogCallback{

        public void onConfirm();
        public void onCancel();
    }
}
