/*
 * Runs app-wide setup when the process starts. onCreate initializes image loading, shared
 * utilities, the login target and the API environment right away, then the push and map SDKs
 * inside a try, so a failure there is only logged. Crash reporting, speech and analytics SDKs are
 * posted to a main-thread Handler and start after a short delay. The environment must be set
 * before the push SDK reads ApiEnvironment.isStaging().
 */
package com.valsatro.zijiayou.travel;

import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.iflytek.cloud.SpeechUtility;
import com.valsatro.zijiayou.travel.ui.activity.LoginActivity;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.util.AnalyticsInitializer;
import com.ixvevik.sineo.library.util.ApiEnvironment;
import com.ixvevik.sineo.library.util.CommonUtil;
import com.ixvevik.sineo.library.util.DebugTool;
import com.ixvevik.sineo.library.util.DensityUtil;
import com.ixvevik.sineo.library.util.LogUtil;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 启动时候进行的一些初始化工作
 */

public class IxveVikApplication extends MultiDexApplication {
    /**
     * Delay in milliseconds before initRunnable runs, counted from the postDelayed call in
     * onCreate.
     */
    private static int delayMillis = 300;
    private Handler handler = new Handler();
    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {

            if (isDebug) {
                DebugTool.getInstance().init(getApplicationContext());
            }

            // init crash report
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

            //科大讯飞SDK初始化
            SpeechUtility.createUtility(getApplicationContext(), "appid=YOUR_IFLYTEK_APP_ID");

            AnalyticsInitializer initializer = new AnalyticsInitializer(getApplicationContext());
            initializer.initMobSdk();
            initializer.initStatistics();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // 延迟初始化部分SDK
        handler.postDelayed(initRunnable,delayMillis);

        if ("release".equals("debug")) {
            CommonUtil.enableDebug();
            DensityUtil.init(getApplicationContext());
        }

        //-------------Fresco初始化-------------------//
        Fresco.initialize(this);

        CommonUtil.init(getApplicationContext());
        BaseActivity.setTargetClass(LoginActivity.class);

        // Set before the try block because setDebugMode below reads isStaging() from this
        // environment.
        ApiEnvironment.setEnvironment(BuildEnvironment.getEnvironmentIndex());

        // A failing push or map SDK init is caught and logged, so onCreate still completes.
        try {
            JPushInterface.setDebugMode(!ApiEnvironment.isStaging());
            JPushInterface.init(getApplicationContext());
            SDKInitializer.initialize(getApplicationContext());
        } catch (Exception ex) {
            LogUtil.log("IxveVikApplication --- " + ex.toString());
        }
    }

    /**
     * Static flag read by initRunnable to decide whether DebugTool starts; as a static boolean it
     * starts false.
     */
    public static boolean isDebug ;
}
