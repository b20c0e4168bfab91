/*
 * Main screen that hosts four fragments (home, destination, trip manager, personal centre) in a
 * NoScrollViewPager and keeps them in step with a bottom row of radio buttons. A tab click moves
 * the pager. Moving the pager checks the matching button and logs a Baidu StatService event.
 * Checking the personal-centre button refreshes that fragment. At startup it checks for a new
 * version: the home fragment's refresh callback is passed to the update dialog and finished when
 * the check ends. A download broadcast receiver drives a progress dialog and installs the package
 * on completion. Two back presses within 2000 ms end the process.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.mobstat.StatService;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.ui.fragment.DestinationFragment;
import com.valsatro.zijiayou.travel.ui.fragment.TravelMainFragment;
import com.valsatro.zijiayou.travel.ui.fragment.TravelManagerFragment;
import com.valsatro.zijiayou.travel.ui.fragment.TravelMineFragment;
import com.ixvevik.sineo.library.bean.VersionCheckRequest;
import com.ixvevik.sineo.library.bean.VersionResult;
import com.ixvevik.sineo.library.adapter.MyFragmentAdapter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.api.VersionPresenter;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.util.AppUpdateUtil;
import com.ixvevik.sineo.library.util.ChannelUtil;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.widget.NoScrollViewPager;

public class TravelMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * fragment拼装
     */
    private TravelMainFragment mainFragment;
    private TravelManagerFragment managerFragment;
    private TravelMineFragment mineFragment;
    /**
     * Page indices follow the order fragments are added: 0 home, 1 destination, 2 manager, 3 mine.
     */
    private MyFragmentAdapter pagerAdapter;
    private DestinationFragment destinationFragment;


    /**
     * 控件
     */
    private NoScrollViewPager viewPager;
    private RadioButton tabAddress;
    private RadioButton tabMain;
    private RadioButton tabManager;      //行程管家
    private RadioButton tabMine;         //个人中心

    /**
     * Its checked-change listener does not switch pages; it re-checks the button and refreshes the
     * mine fragment.
     */
    private RadioGroup navigationGroup;

    /**
     * 版本升级
     */
    private ProgressDialog progressDialog;
    /**
     * Null until the first onStart; non-null means registered and gates unregistering in
     * onDestroy.
     */
    private ProgressRecevier downloadReceiver;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows the toast.
     */
    private long lastBackPressTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel_main;
    }

    @Override
    protected void initViews() {
        // 只有在android4.4及以上版本才可以设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar is requested only on API 19 (KitKat) and above.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        viewPager = (NoScrollViewPager) findViewById(R.id.travel_main_content_viewpager);
        // A limit of 4 with four pages keeps every fragment alive while switching tabs.
        viewPager.setOffscreenPageLimit(4);

        tabMain = (RadioButton) findViewById(R.id.travel_main_navigation_main);
        tabAddress = (RadioButton) findViewById(R.id.travel_main_navigation_address);
        tabManager = (RadioButton) findViewById(R.id.travel_main_navigation_manager);
        tabMine = (RadioButton) findViewById(R.id.travel_main_navigation_mine);

        navigationGroup = (RadioGroup) findViewById(R.id.travel_main_bottom_navigation);

        /**
         * fragment
         */
        mainFragment = TravelMainFragment.newInstance();
        destinationFragment = new DestinationFragment();
        managerFragment = TravelManagerFragment.newInstance();
        mineFragment = TravelMineFragment.newInstance();

        pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager());

        // This adding order fixes the indices used by onClick, onPageSelected and onNewIntent.
        pagerAdapter.addFragment(mainFragment);                      //首页
        pagerAdapter.addFragment(destinationFragment);              //目的地
        pagerAdapter.addFragment(managerFragment);                  //行程管家
        pagerAdapter.addFragment(mineFragment);                     //个人中心

        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an extra "CallBack" whose value is "CallBack" returns to the home page;
        // TextUtils.equals treats a missing value as unequal, so other intents leave the page as
        // is.
        if (intent != null && intent.getExtras() != null) {
            String backType = intent.getExtras().getString("CallBack");
            if (TextUtils.equals(backType, "CallBack")) {
                viewPager.setCurrentItem(0);
                tabMain.setChecked(true);
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        tabMain.setOnClickListener(this);
        tabAddress.setOnClickListener(this);
        tabManager.setOnClickListener(this);
        tabMine.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page index checks its button and logs one StatService event with a fixed
                // label.
                switch (position) {
                    case 0:
                        tabMain.setChecked(true);
                        // 统计模块使用量
                        StatService.onEvent(TravelMainActivity.this, "home_home", "TO DO");
                        break;
                    case 1:
                        tabAddress.setChecked(true);
                        StatService.onEvent(TravelMainActivity.this, "home_destination", "TO DO");
                        break;
                    case 2:
                        tabManager.setChecked(true);
                        StatService.onEvent(TravelMainActivity.this, "home_travelsteward", "TO DO");
                        break;
                    case 3:
                        tabMine.setChecked(true);
                        StatService.onEvent(TravelMainActivity.this, "home_mine", "TO DO");
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        navigationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.travel_main_navigation_main:
                        tabMain.setChecked(true);
                        break;
                    case R.id.travel_main_navigation_address:
                        tabAddress.setChecked(true);
                        break;
                    case R.id.travel_main_navigation_manager:
                        tabManager.setChecked(true);
                        break;
                    case R.id.travel_main_navigation_mine:
                        tabMine.setChecked(true);
                        // This runs whenever the mine button becomes checked, including when
                        // onPageSelected checks it after a page change.
                        mineFragment.refresh();

                        break;
                }
            }
        });

    }

    @Override
    protected void initPresenter() {

        //初始化下载进度对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("正在下载");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        //检测版本更新
        checkVersion();
    }

    @Override
    public void onClick(View v) {
        // Maps each tab id to the page index set by the adding order in initViews.
        switch (v.getId()) {
            case R.id.travel_main_navigation_main:
                viewPager.setCurrentItem(0);
                break;
            case R.id.travel_main_navigation_address:
                viewPager.setCurrentItem(1);
                break;
            case R.id.travel_main_navigation_manager:
                viewPager.setCurrentItem(2);
                break;
            case R.id.travel_main_navigation_mine:
                viewPager.setCurrentItem(3);
                break;
        }
    }

    // 注册下载进度广播
    private void registerDownloadReceiver() {
        // 已注册过则不重复注册
        if (downloadReceiver != null) {
            return;
        }
        downloadReceiver = new ProgressRecevier();
        //下载完成以后一起安装
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DOWNLOAD_PROGRESS");
        intentFilter.addAction("ACTION_DOWNLOAD_COMPLETED");
        // Listens for both progress and completion actions through the base class helper.
        registerAppReceiver(downloadReceiver, intentFilter);
    }

    public class ProgressRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_DOWNLOAD_PROGRESS")) {
                updateDownloadProgress(intent);
            }
            if (action.equals("ACTION_DOWNLOAD_COMPLETED")) {
                AppUpdateUtil.installApk(context, intent);
                // Ends the whole process right after the install call.
                System.exit(0);
            }
        }
    }

    private void updateDownloadProgress(Intent intent) {
        long total = intent.getLongExtra("DOWNLOAD_TOTAL", 0);
        long current = intent.getLongExtra("DOWNLOAD_CURRENT", 0);

        int progress = 0;
        // Example: total 1000 and current 300 give 100*300/1000 = 30. A missing total (0), or
        // current reaching total, leaves progress at 0.
        if (total > 0 && total > current) {
            progress = (int) (100 * current / total);
        }

        if (progress >= 0 && progress <= 100) {
            progressDialog.show();
            // The dialog is shown on every update, so it appears with the first progress
            // broadcast.
            progressDialog.setProgress(progress);
        } else {
            progressDialog.dismiss();
        }
    }

    // 检测版本是否升级
    private void checkVersion() {
        VersionPresenter versionPresenter = new VersionPresenter(this, VersionResult.class, versionCallback);

        VersionCheckRequest request = new VersionCheckRequest();
        // The request carries only the distribution channel.
        request.setChannel(ChannelUtil.getChannel(this));

        versionPresenter.checkVersion(request);
    }

    private final ResultCallback versionCallback = new ResultCallback() {

        @Override
        public void onError(int code) {
            LogUtil.log("check version failed :" + code);
            // The home fragment's refresh callback is finished even when the check fails.
            mainFragment.getRefreshCallback().onFinish();
        }

        @Override
        public void onSuccess(Object response) {
            VersionResult result = (VersionResult) response;
            if (result.getCode() == 0) {
                // The refresh callback is the dialog's listener; the flags here are true and
                // false, unlike the settings screen's true and true.
                AppUpdateUtil.showUpdateDialog(TravelMainActivity.this, result.getAndroid(), true, false, mainFragment.getRefreshCallback());
            }
        }

        @Override
        public void onComplete() {
            // Finishes the refresh callback once the request completes, whatever the result.
            mainFragment.getRefreshCallback().onFinish();
        }
    };

    @Override
    protected void onStart() {
        // Registered before super.onStart; the null check makes repeat onStart calls harmless.
        registerDownloadReceiver();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if onStart registered it, then releases the update helper and closes
        // the dialog.
        if (downloadReceiver != null) unregisterReceiver(downloadReceiver);
        AppUpdateUtil.release();
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // 不保存状态
    }

    @Override
    public void onBackPressed() {
        // 两次按下间隔不超过2秒则退出
        long backTime = System.currentTimeMillis();
        // Example: a first press at 10000 ms with the stored time at 0 shows the toast and stores
        // 10000. A press at 11500 is 1500 later and exits; a press at 12500 is 2500 later and
        // shows the toast again.
        if (backTime - lastBackPressTime > 2000) {
            showToast("再按一次退出云帆出行");
            //更新按下的时间为最新一次
            lastBackPressTime = backTime;
        } else {
            // Ends the process outright instead of finishing the activity.
            System.exit(0);
        }
    }

}
