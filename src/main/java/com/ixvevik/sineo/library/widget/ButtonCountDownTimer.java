/*
 * Drives a countdown across one or two buttons. On each tick the optional code button is disabled
 * and shows the whole seconds left, while the text button is made unclickable and its whole text
 * is recoloured. On finish both buttons are restored. The cycle begins when the inherited
 * CountDownTimer start() is called.
 */
package com.ixvevik.sineo.library.widget;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

public class ButtonCountDownTimer extends CountDownTimer {

    /**
     * Optional: it stays null with the one-button constructor, so every use of it is guarded.
     */
    private Button codeButton;
    private Button textButton;

    public ButtonCountDownTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textButton = button;
    }

    public ButtonCountDownTimer(Button codeButton, Button textButton, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.codeButton = codeButton;
        this.textButton = textButton;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        SpannableString spanString;
        if (codeButton != null) {
            codeButton.setEnabled(false);
            codeButton.setTextColor(Color.rgb(228, 62, 48));
            // Integer division truncates, so 59999 ms left shows "59s".
            codeButton.setText(millisUntilFinished / 1000 + "s");
        }
        textButton.setClickable(false);
        // Rebuilding from toString() drops earlier spans, so each tick colours the full current
        // text afresh.
        spanString = new SpannableString(textButton.getText().toString());
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(178, 178, 178)), 0, spanString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textButton.setText(spanString);
    }

    @Override
    public void onFinish() {
        SpannableString spanString;
        if (codeButton != null) {
            codeButton.setText("获取验证码");
            codeButton.setEnabled(true);
        }
        textButton.setClickable(true);
        spanString = new SpannableString(textButton.getText().toString());
        // Only characters 11 to 15 are recoloured. The text must be at least 16 characters long,
        // since setSpan rejects a range past the end.
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(0, 122, 255)), 11, 16,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textButton.setText(spanString);
    }

}
