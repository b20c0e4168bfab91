/*
 * Settings screen that shows eight fixed rows in a recycler view and acts on each tap by its
 * position. The two switch rows save a flag and, for push, resume or stop JPush. The other rows
 * open two web pages, the feedback screen or the app market, check for a new version, or clear the
 * cache. The order of the title array is what the switch listener and the click switch both rely
 * on, so reordering it changes the action behind each row. initPresenter uses the adapter and list
 * view created in initViews, so it depends on initViews running first. A version check can start a
 * download whose progress arrives as broadcasts; the receiver registered in onStart feeds the
 * shared progress dialog and installs the package when the download completes.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.SettingAdapter;
import com.valsatro.zijiayou.travel.jpush.PushTagManager;
import com.ixvevik.sineo.library.bean.VersionCheckRequest;
import com.ixvevik.sineo.library.bean.VersionResult;
import com.ixvevik.sineo.library.city.WebViewParams;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.api.VersionPresenter;
import com.ixvevik.sineo.library.util.ApiEnvironment;
import com.ixvevik.sineo.library.util.AppUpdateUtil;
import com.ixvevik.sineo.library.util.ChannelUtil;
import com.ixvevik.sineo.library.util.FileUtils;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.MarketUtil;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.callback2.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置界面
 */
public class SystemSettingsActivity extends BaseActivity implements EasyRecyclerViewHolder.OnItemClickListener {

    private EasyRecyclerView recyclerView;
    private SettingAdapter settingAdapter;
    /**
     * Holds the two switch flags; it is created in initPresenter, so the switch listener needs
     * that method to have run.
     */
    private UserInfoStore settingStore;
    /**
     * Row titles; the last index is the cache row that is refreshed after clearing.
     */
    private List items;

    // app更新
    private ProgressDialog progressDialog;
    /**
     * Stays null until the first onStart; non-null means registered, which both blocks a second
     * registration and gates unregistering in onDestroy.
     */
    private ProgressRecevier downloadReceiver;

    // 开头视频 、消息推送 switch监听
    private SettingAdapter.OnSettingToggleListener switchListener = new SettingAdapter.OnSettingToggleListener() {
        // Position 0 is the opening-video row, and every other position is handled as the push
        // row; checking stores false, so each flag is true while its feature is off.
        @Override
        public void onItemChecked(int position) {
            if (position == 0) {
                settingStore.putBoolean("VIDEO_SWITCH", false);
                showToast("已开启开头视频");
            } else {
                settingStore.putBoolean("JPUSH_SWITCH", false);

                // 消息推送开启
                JPushInterface.resumePush(SystemSettingsActivity.this);

                // Tags are updated only when push is turned on, right after it resumes; turning
                // push off stops it without touching tags.
                PushTagManager.updateTags(SystemSettingsActivity.this);
                showToast("已开启推送");
            }
        }

        @Override
        public void onItemUnchecked(int position) {
            if (position == 0) {
                settingStore.putBoolean("VIDEO_SWITCH", true);
                showToast("已关闭开头视频");
            } else {
                settingStore.putBoolean("JPUSH_SWITCH", true);

                // 消息推送关闭
                JPushInterface.stopPush(SystemSettingsActivity.this);
                showToast("已关闭推送");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_setting);
        // The adapter gets its rows and is attached to the list only later, in initPresenter.
        settingAdapter = new SettingAdapter(this, switchListener);
    }

    @Override
    protected void initData() {
        getTitleName().setText(getString(R.string.setting));
    }

    @Override
    protected void initListeners() {
        settingAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initPresenter() {
        settingStore = new UserInfoStore(this);

        // 设置列表 子项
        String[] arr = {
                "开头视频开关",
                "接受推送消息",
                "联系我们",
                "服务协议",
                "意见反馈",
                "给个好评",
                "版本号",
                "清除缓存",
        };

        // Copied into an ArrayList because Arrays.asList returns a fixed-size view backed by the
        // array.
        items = new ArrayList<>(Arrays.asList(arr));
        settingAdapter.setTitles(items);
        // The same list is passed both as the titles and as the items.
        settingAdapter.setItems(items);
        recyclerView.setAdapter(settingAdapter);

        //初始化下载进度对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("正在下载");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    @Override
    public void onItemClick(View view, int position) {
        WebViewParams params = new WebViewParams();
        // Cases follow the title array order; rows 0 and 1 are switches handled by switchListener,
        // so a plain tap on them only logs.
        switch (position) {
            case 0:
            case 1:
                LogUtil.log("none do");
                break;
            case 2:
                params.setTitle("联系我们");
                params.setNeedProgressBar(true);
                // The page URL is the web base URL plus a fixed path, and the params travel to
                // GeneralWebViewActivity under the "WEBVIEWCONFIG" extra.
                params.setUrl(ApiEnvironment.getWebBaseUrl() + "agreement/contact");
                params.setNeedShareButton(false);
                Intent intent = new Intent(SystemSettingsActivity.this, GeneralWebViewActivity.class);
                intent.putExtra("WEBVIEWCONFIG", params);
                startActivity(intent);
                break;
            case 3:
                params.setTitle("服务协议");
                params.setNeedProgressBar(true);
                params.setUrl(ApiEnvironment.getWebBaseUrl() + "agreement/user");
                params.setNeedShareButton(false);
                Intent userIntent = new Intent(SystemSettingsActivity.this, GeneralWebViewActivity.class);
                userIntent.putExtra("WEBVIEWCONFIG", params);
                startActivity(userIntent);
                break;
            case 4:
                startActivityTo(FeedbackActivity.class);
                break;
            case 5:
                MarketUtil.goToMarket(this, getPackageName());
                break;
            case 6:
                checkVersion();
                break;
            case 7:
                clearCache();
                break;
        }
    }

    // 清除缓存
    private void clearCache() {
        // An AsyncTask instance can only be executed once, so each tap creates a new one.
        new CacheClearTask().execute();
    }

    // app 升级
    private void checkVersion() {
        // A new presenter is built on each tap, and the result comes back through versionCallback.
        VersionPresenter versionPresenter = new VersionPresenter(this, VersionResult.class, versionCallback);

        VersionCheckRequest request = new VersionCheckRequest();
        request.setChannel(ChannelUtil.getChannel(this));

        versionPresenter.checkVersion(request);
    }

    private final ResultCallback versionCallback  = new ResultCallback() {

        @Override
        public void onError(int code) {
            LogUtil.log("check version failed :" + code);
        }

        @Override
        public void onSuccess(Object response) {
            VersionResult result = (VersionResult) response;
            // Only a code of 0 shows the update dialog; any other code, and onError, only log.
            if (result.getCode() == 0) {
                // Both boolean flags are passed as true, and the finish listener does nothing on
                // this screen.
                AppUpdateUtil.showUpdateDialog(SystemSettingsActivity.this, result.getAndroid(), true, true, new AppUpdateUtil.UpdateListener() {
                    @Override
                    public void onFinish() {
                    }
                });
                LogUtil.log("check version succ : " + result);
            }
        }

        @Override
        public void onComplete() {

        }
    };

    private void registerDownloadReceiver() {
        // 已注册过则不重复注册
        if (downloadReceiver != null) {
            return;
        }
        downloadReceiver = new ProgressRecevier();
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
        // Example: total 200 and current 50 give 100*50/200 = 25. A missing total (0), or current
        // reaching total, leaves progress at 0.
        if (total > 0 && total > current) {
            // The multiply by 100 happens in long before dividing, so the percentage is truncated
            // toward zero.
            progress = (int) (100 * current / total);
        }

        if (progress >= 0 && progress <= 100) {
            progressDialog.show();
            // show is called on every update, so the dialog appears with the first progress
            // broadcast.
            progressDialog.setProgress(progress);
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        //下载完成以后一起安装
        registerDownloadReceiver();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if onStart registered it.
        if (downloadReceiver != null) unregisterReceiver(downloadReceiver);
        AppUpdateUtil.release();
        progressDialog.dismiss();
        super.onDestroy();
    }

    // 清除缓存
    private class CacheClearTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // No work happens in the background; the returned 1 is ignored by onPostExecute.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            //清理本地缓存
            FileUtils.clearWebViewCache(SystemSettingsActivity.this);

            // 刷新缓存一项的显示
            settingAdapter.notifyItemChanged(items.size() - 1);

            showToast("缓存清理完成");

        }
    }
}
