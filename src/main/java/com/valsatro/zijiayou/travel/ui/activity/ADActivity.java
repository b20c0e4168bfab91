/*
 * Shows a full-screen splash image with a roughly two-second countdown, then opens
 * TravelMainActivity and closes itself. initPresenter sets the background and starts
 * AdCountDownTimer. Each tick refreshes the skip label, and onFinish or a tap on that label both
 * go through bindBackButton. The timer is cancelled in onDestroy.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.base.BaseActivity;

public class ADActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCountdown;
    private Button btGoLogin;
    private ImageView bgAd;
    private AdCountDownTimer adTimer;
    /**
     * Last whole second shown on the skip label. The timer constructor sets it to 4, which is
     * above any second a 1999 ms timer can report, so the first tick always writes the label.
     */
    private int countdownSeconds;

    @Override
    protected void initViews() {
        tvCountdown = (TextView) findViewById(R.id.tv_countdown);
        btGoLogin = (Button) findViewById(R.id.bt_go_Login);
        bgAd = (ImageView) findViewById(R.id.bg_ad);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        btGoLogin.setOnClickListener(this);
        tvCountdown.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        bgAd.setBackgroundResource(R.mipmap.splash_bg);
        adTimer = new AdCountDownTimer(1999, 1000);
        adTimer.start();
    }

    /**
     * Starts TravelMainActivity and finishes this screen so the splash is not left in the back
     * stack.
     */
    private void bindBackButton() {
        startActivity(new Intent(ADActivity.this,TravelMainActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is reported as unhandled and super is never called, so Activity's default key
        // handling, including back navigation, does not run on this screen.
        return false;
    }

    /***
     * 自定义一个CountDownTimer
     ***/
    private class AdCountDownTimer extends CountDownTimer {
        public AdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            countdownSeconds = 4;
        }

        @Override
        public void onFinish() {
            tvCountdown.setText("正在跳转");

            bindBackButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies to millisUntilFinished before the division. A tick at 1999 ms gives
            // 1 and one below 1000 ms gives 0.
            int second = (int) millisUntilFinished / 1000;
            // Only a smaller second rewrites the label, so several ticks inside the same second
            // update it once.
            if (second < countdownSeconds) {
                countdownSeconds = second;
                tvCountdown.setText("跳过 " + second);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The login button first goes through bindBackButton, which starts TravelMainActivity, and
        // then starts LoginActivity, so LoginActivity is launched last.
        if (v == btGoLogin) {
            bindBackButton();
            startActivity(new Intent(ADActivity.this,LoginActivity.class));
            finish();
        } else if (v == tvCountdown) {
            bindBackButton();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks so onFinish cannot navigate after the activity is gone.
        // Any exception from the cancel is swallowed so super.onDestroy still runs.
        try {
            adTimer.cancel();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adv;
    }
}
