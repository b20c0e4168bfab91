/*
 * Base screen that sets up the window, locks portrait, inflates the subclass layout and finds the
 * optional app bar views, then runs the subclass hooks in the order initData, initViews,
 * initPresenter, initListeners. The user store and loading dialog are created between initViews
 * and initPresenter, and the toast helpers last. The later lifecycle steps log, report to
 * StatService, record the resumed screen's name, and bind the toolbar back button. Touch dispatch
 * drops a down event that CommonUtils.isFastClick flags.
 */
package com.ixvevik.sineo.library.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixvevik.sineo.library.R;
import com.ixvevik.sineo.library.util.CommonUtils;
import com.ixvevik.sineo.library.util.ErrorToast;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.StatusBarUtil2;
import com.ixvevik.sineo.library.util.ToastUtils;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so it is shared by every screen: each onResume overwrites it with the simple class
     * name of the screen that last resumed.
     */
    public static String currentActivityName = "";

    /**
     * Set to this in onCreate and passed to StatService in onResume and onPause.
     */
    private BaseActivity activity;
    private TextView titleName;
    private TextView titleText;
    private Toolbar toolbar;
    private ImageView titleImgFirst;
    private ImageView titleImgSecond;

    private View toolbarKitkatLine;    // Toolbar底下的那条线

    private LoadingDialog loadingDialog;

    private ImageView toolbarBack;

    /**
     * Created after initData and initViews, so it is still null inside those two hooks.
     */
    private UserInfoStore activityHelper;

    private boolean enabled = true;

    private ErrorToast errorHandler;

    private ToastUtils toaster;
    /**
     * Held statically, so the value set through setTargetClass survives across activity instances
     * until it is replaced.
     */
    private static Class<?> targetClass;

    public UserInfoStore getActivityHelper() {
        return activityHelper;
    }

    public static void setTargetClass(Class<?> targetClass) {
        BaseActivity.targetClass = targetClass;
    }

    public static Class<?> getTargetClass() {
        return targetClass;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.log("onCreate:" + getClass().getSimpleName());

        // 清除窗口背景
        getWindow().setBackgroundDrawable(null);

        // 防止从桌面多次点击打开app
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (null != intent) {
                final String action = intent.getAction();
                // A launcher MAIN intent reaching a screen that is not its task's root means the
                // app is already running, so this copy finishes; the return skips every later
                // setup step, leaving toolbar, dialog and helpers null.
                if (intent.hasCategory("android.intent.category.LAUNCHER") && "android.intent.action.MAIN".equals(action)) {
                    finish();
                    return;
                }
            }
        }

        StatusBarUtil2.init(this);
        StatusBarUtil2.setStatusBarColor(this, R.color.color_white_ff);

        activity = this;

        // 固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The subclass layout is inflated first, because the toolbar lookups below search it; a
        // layout without appbar_layout leaves every toolbar field null.
        setContentView(this.getLayoutId());

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        if (null != appBarLayout) {
            toolbar = (Toolbar) appBarLayout.findViewById(R.id.toolbar);
            titleName = (TextView) appBarLayout.findViewById(R.id.title_name);
            titleImgFirst = (ImageView) appBarLayout.findViewById(R.id.title_img_1st);
            titleImgSecond = (ImageView) appBarLayout.findViewById(R.id.title_img_2nd);
            titleText = (TextView) appBarLayout.findViewById(R.id.title_text);
            // The kitkat line and back button are looked up inside the toolbar, so they must sit
            // within it in the layout.
            toolbarKitkatLine = toolbar.findViewById(R.id.toolbar_kitkat_line);
            toolbarBack = (ImageView) toolbar.findViewById(R.id.toolbar_back);
        }

        if (null != toolbar) {
            // The toolbar's own title is blanked; screens put their text in titleName or titleText
            // through the getters.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }

        // Because of this order, calling showLoading from initData or initViews would reach a
        // loadingDialog that does not exist yet; initPresenter and initListeners run after it is
        // created.
        initData();
        initViews();

        activityHelper = new UserInfoStore(BaseActivity.this);
        loadingDialog = new LoadingDialog(BaseActivity.this);

        initPresenter();
        initListeners();

        // Created last; showToast and showError also create these helpers when they are missing,
        // so calls made from the init hooks still work.
        toaster = new ToastUtils();
        errorHandler = new ErrorToast();
    }

    protected final void startActivityTo(@NonNull Class<?> intentClass) {
        final Intent intent = new Intent(this, intentClass);
        startActivity(intent);
    }

    protected final void startActivityWithExtras(@NonNull Bundle extras, @NonNull Class<?> target) {
        final Intent intent = new Intent();
        intent.putExtras(extras);
        intent.setClass(this, target);
        startActivity(intent);
    }

    /**
     * The parameter named RESULT_OK is passed on as the request code, and the bundle goes both
     * into the intent extras and into the options argument.
     */
    protected final void startActivityForResultWithExtras(@NonNull Class<?> activityClass, int RESULT_OK, @NonNull Bundle bundle) {
        final Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, activityClass);
        startActivityForResult(intent, RESULT_OK, bundle);
    }

    // 错误信息，错误码 20000 不提示
    protected final void showError(int error) {
        LogUtil.log("errorCode =" + error);
        if (20000 == error)
            return;
        // Created here as well, because a subclass may report an error from an init hook before
        // onCreate reaches its final lines.
        if (null == errorHandler)
            errorHandler = new ErrorToast();

        errorHandler.showError(this, error);
    }

    /**
     * Registers a receiver for broadcasts from this app only: from API 33 with
     * RECEIVER_NOT_EXPORTED, below it with the signature permission that only this app holds
     * (declared in the manifest).
     */
    protected final void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, "com.valsatro.zijiayou.permission.APP_BROADCAST", null);
        }
    }

    protected final void showToast(String msg) {
        if (null == toaster)
            toaster = new ToastUtils();
        toaster.showToast(this, msg);
    }


    @Override
    protected void onStart() {
        LogUtil.log("\n onStart:" + getClass().getSimpleName()+"****************************");
        super.onStart();

        if (null != toolbar) {
            // Runs on every start while a toolbar exists; bindBackButton uses toolbarBack without
            // a null check, so such layouts need the toolbar_back view.
            if (this.shouldBindBack()) {
                this.bindBackButton();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(activity);

        // Set after super.onResume, so it names this screen as soon as it is in the foreground.
        currentActivityName = this.getClass().getSimpleName();
        LogUtil.log("onResume:" + getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(activity);
        LogUtil.log("onPause:" + getClass().getSimpleName());
    }

    /**
     * Neither override calls super, so the framework writes no view or fragment state into the
     * bundle, and a recreated screen starts from its layout defaults.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected void onDestroy() {

        LogUtil.log("onDestroy:" + getClass().getSimpleName());
        super.onDestroy();

        // Null checks cover a screen that finished early in onCreate before these helpers were
        // created.
        if (null != toaster) {
            toaster.cancelToast();
        }

        if (null != errorHandler) {
            errorHandler.cancelToast();
        }
    }


    @Override
    protected void onStop() {
        LogUtil.log("onStop:" + getClass().getSimpleName());
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A flagged down event is consumed without reaching any view, so the tap never turns
            // into a click.
            if (CommonUtils.isFastClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

	/* abstract */

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    protected abstract void initPresenter();

    protected String getPageName() {
        return null;
    }

	/* protected */

    protected boolean shouldBindBack() {
        return true;
    }

    public TextView getTitleName() {
        return titleName;
    }

    /**
     * Calling this getter also makes the view visible, so screens that never ask for it keep it as
     * the layout left it; it returns null when the layout lacks the view.
     */
    public TextView getTitleText() {
        if (null != titleText)
            titleText.setVisibility(View.VISIBLE);
        return titleText;
    }

    public ImageView getTitleImgFirst() {
        if (null != titleImgFirst)
            titleImgFirst.setVisibility(View.VISIBLE);
        return titleImgFirst;
    }

    /**
     * 关联返回按钮
     */
    private void bindBackButton() {
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
    }


    public ImageView getToolbarBack() {
        return toolbarBack;
    }

    /**
     * Default back action; override it to intercept the toolbar back tap without touching the
     * system back key.
     */
    protected void onBackClicked() {
        this.onBackPressed();
    }

    /**
     * 显示加载对话框
     */
    protected void showLoading() {
        // Valid only after onCreate has created the dialog, that is from initPresenter onward.
        loadingDialog.show();
    }

    protected void hideLoading() {
        loadingDialog.dismiss();
    }

}
