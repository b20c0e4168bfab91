/*
 * Base screen that fixes the setup order in onCreate: keep the screen on, inflate the subclass
 * layout from getLayoutId, hide the action bar and apply the transparent status bar, then call
 * initViews.
 */
package com.lorvevia.sdk.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.lorvevia.sdk.utils.StatusBarUtil;

public abstract class BaseActivity extends AppCompatActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(getLayoutId());
    initStatusBar();
    // initViews runs last, after setContentView, so subclasses can look up views from the inflated
    // layout.
    initViews();
  }


  /**
   * 初始化状态栏
   */
  protected void initStatusBar() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
    StatusBarUtil.transparentStatusBar(this);
  }

  /**
   * 跳转到指定activity
   *
   * @param activity
   */
  public void navigateTo(Class<?> activity) {
    // Starts the given activity with a bare Intent, with no extras or flags.
    Intent intent = new Intent(this, activity);
    startActivity(intent);
  }

  protected abstract void initViews();

  protected abstract int getLayoutId();
}
