/*
 * Splash screen that starts Baidu location, animates its content in, and then sends the user to
 * the next screen. initPresenter starts location updates. If the stored "USE_PRIVACY_PROTOCOL"
 * flag is true (the default), it builds a privacy dialog: accepting stores false and moves on, and
 * declining finishes the app. Otherwise it moves on after 1000 ms. goToNextPage opens either
 * TravelMainActivity or NaviActivity, depending on device checks and a stored switch. The location
 * listener saves the first result that has an address.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.request.StartStopCallback;
import com.valsatro.zijiayou.travel.jpush.PushTagManager;
import com.valsatro.zijiayou.travel.widget.PrivacyDialogHelper;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.util.FileUtils;
import com.ixvevik.sineo.library.util.MapNavigator;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.UserInfoStore;

public class SplashActivity extends BaseActivity {

    private RelativeLayout mainView;

    private boolean animationStarted = false;

    private AlertDialog privacyDialog;

    private LocationClient locationClient;
    /**
     * Created when the field is initialised and registered with the client in startLocation.
     */
    private LocationReceiver locationListener = new LocationReceiver();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        mainView = (RelativeLayout) findViewById(R.id.main_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // Android4.4 以上设置透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Child k starts scaling back to 1 after 300k + 500 ms, for example 1100 ms for index 2.
        // Each animation lasts 500 ms and slows down toward its end.
        if (hasFocus && !animationStarted) {
            for (int index = 0; index < mainView.getChildCount(); index++) {
                ViewCompat.animate(mainView.getChildAt(index))
                        .scaleY(1).scaleX(1)
                        .setStartDelay(300 * index + 500)
                        .setDuration(500)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }
            super.onWindowFocusChanged(hasFocus);
        }

    }

    @Override
    protected void initPresenter() {
        startLocation();
        final UserInfoStore userInfoStore = new UserInfoStore(this);
        // A missing key counts as true, so a first launch shows the dialog. Once it is accepted,
        // the stored false skips the dialog and uses the timed path instead.
        boolean isAgreePrivacyProtocol = userInfoStore.getBooleanWithDefault("USE_PRIVACY_PROTOCOL", true);
        if (isAgreePrivacyProtocol) {
            privacyDialog = PrivacyDialogHelper.from(SplashActivity.this)
                    .buildDialog(new StartStopCallback() {
                        @Override
                        public void onStart() {
                            userInfoStore.putBoolean("USE_PRIVACY_PROTOCOL", false);
                            goToNextPage();
                        }

                        @Override
                        public void onStop() {
                            finish();
                        }
                    });
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToNextPage();
                }
            }, 1000);
        }
    }

    private class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            // Location updates stop only when both coordinates are above zero. A fix with zero or
            // negative values keeps the client running.
            if (location.getLatitude() > 0 && location.getLongitude() > 0) {
                locationClient.stop();
            }

            // The location is saved only when an address string came back. Otherwise just a log
            // line is written.
            if (!TextUtils.isEmpty(location.getAddrStr())) {
                MapNavigator.saveLocation(SplashActivity.this.getActivityHelper(), location);
            }else {
                LogUtil.log("定位失败");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void goToNextPage() {
        PushTagManager.updateTags(this);
        UserInfoStore userInfoStore = new UserInfoStore(this);
        // A failed copy is one of the conditions that sends the user to the main screen.
        boolean isSaveSuccess = FileUtils.copyNaviVideoIfMissing(this);
        String model = Build.MODEL;
        // Set for models containing "HM" or "REDMI" (compared in upper case) and for an x86 CPU
        // ABI.
        Boolean flag = model.toUpperCase().contains("HM") || model.toUpperCase().contains("REDMI");
        if (Build.CPU_ABI.equalsIgnoreCase("x86")) flag = true;
        LogUtil.log("flag = " + flag);
        // Any one of these sends the user to TravelMainActivity: the VIDEO_SWITCH setting is on,
        // the API level is below 21, the copy failed, or flag is set. For example, an API 23 ARM
        // device whose model contains neither string, with the copy done and the switch off, gets
        // NaviActivity with no transition animation.
        if (userInfoStore.getBoolean("VIDEO_SWITCH") || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !isSaveSuccess || flag) {
            startActivity(new Intent(SplashActivity.this, TravelMainActivity.class));
            finish();
        } else {
            startActivity(new Intent(SplashActivity.this, NaviActivity.class));
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * 开始百度地图定位
     */
    private void startLocation() {
        // The listener and options are set before start(), so the first location result reaches
        // LocationReceiver.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        locationClient.setLocOption(MapNavigator.createLocationOption());
        locationClient.start();
    }
}
