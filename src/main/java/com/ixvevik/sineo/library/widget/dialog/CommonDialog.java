/*
 * Builds a rounded white dialog entirely in code. builder creates the title, the message, a
 * divider line and an empty button row. The setters fill or hide the text views and store the
 * button texts and listeners. show adds the buttons that were set, adjusts the title padding and
 * shows the dialog. builder must run before any setter or show, since those use the views it
 * creates.
 */
package com.ixvevik.sineo.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's confirm dialog: optional title, message, and one or two buttons (negative on the
 * left, positive on the right). Built in a chain:
 * {@code new CommonDialog(context).builder().setTitle(..).setMessage(.., true)
 * .setNegativeButton(.., l).setPositiveButton(.., l).show()}.
 * A button click runs its listener, then closes the dialog.
 */
public class CommonDialog {

    /**
     * Opaque ARGB colours; the positive button differs from the negative one only by colour.
     */
    private static final int COLOR_TITLE = 0xff333333;
    private static final int COLOR_MESSAGE = 0xff666666;
    private static final int COLOR_NEGATIVE = 0xff666666;
    private static final int COLOR_POSITIVE = 0xffd00000;
    private static final int COLOR_LINE = 0xffe5e5e5;

    /**
     * Used to create every view and for dp and screen-width conversions.
     */
    private final Context context;
    private Dialog dialog;
    private LinearLayout buttonLayout;
    private TextView titleView;
    private TextView messageView;

    /**
     * Stored until show, so the order of the setPositiveButton and setNegativeButton calls does
     * not change the button order.
     */
    private String positiveText;
    private View.OnClickListener positiveListener;
    private String negativeText;
    private View.OnClickListener negativeListener;

    public CommonDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates the dialog and its views; call it first in the chain.
     */
    public CommonDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // 8dp corners; the window background is made transparent below so these corners show.
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextColor(COLOR_TITLE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(dp(20), dp(20), dp(20), 0);
        // Hidden until a non-empty title is set, and the same holds for the message.
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextColor(COLOR_MESSAGE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setPadding(dp(20), dp(16), dp(20), 0);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(COLOR_LINE);
        // 1px line above the buttons, with 20dp of space above it.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = dp(20);
        root.addView(line, lineParams);

        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The button row is a fixed 48dp tall, and the buttons share its width.
        root.addView(buttonLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        dialog = new Dialog(context);
        // Removes the platform's own title area, so only these views show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window lets the rounded root background form the dialog's shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    public CommonDialog setTitle(String title) {
        return setTitle(title, true);
    }

    /**
     * @param center true centres the title, false aligns it to the start
     */
    public CommonDialog setTitle(String title, boolean center) {
        // Empty or null hides the title; a later call with text shows it again.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        titleView.setGravity(center ? Gravity.CENTER : Gravity.START);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * @param center true centres the message, false aligns it to the start
     */
    public CommonDialog setMessage(String message, boolean center) {
        messageView.setText(TextUtils.isEmpty(message) ? "" : message);
        messageView.setGravity(center ? Gravity.CENTER : Gravity.START);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public CommonDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /**
     * Lays out the buttons that were set and shows the dialog at 80% of the screen width.
     */
    public void show() {
        // Cleared first, so calling show again does not add the buttons twice.
        buttonLayout.removeAllViews();
        // A button appears for any non-null text; an empty string still gives an empty button.
        if (negativeText != null) {
            addButton(negativeText, COLOR_NEGATIVE, negativeListener);
        }
        // A 1px vertical divider goes between the buttons only when both exist.
        if (negativeText != null && positiveText != null) {
            View divider = new View(context);
            divider.setBackgroundColor(COLOR_LINE);
            buttonLayout.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (positiveText != null) {
            addButton(positiveText, COLOR_POSITIVE, positiveListener);
        }
        // a title alone gets the same room below it as a message would
        if (messageView.getVisibility() == View.GONE && titleView.getVisibility() == View.VISIBLE) {
            titleView.setPadding(dp(20), dp(24), dp(20), dp(4));
        }
        // The size is set after show: 80% of the screen width, which is 864px on a 1080px-wide
        // screen.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void dismiss() {
        // Does nothing when the dialog is already closed, for example by the back key.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void addButton(String text, int color, final View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, while the dialog still shows; the dialog closes even
                // when no listener was given.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        // Width 0 and weight 1: one button takes the whole row, and two split it evenly apart from
        // the 1px divider.
        buttonLayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Converts dp to pixels, truncated: 20dp at density 2.75 gives 55px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
