/*
 * Base screen for map pages: onCreate runs the subclass initMap first, then keeps the screen on,
 * inflates getLayoutId, hides the action bar, sets the transparent status bar and calls initViews
 * last.
 */
package com.lorvevia.sdk.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.lorvevia.sdk.utils.StatusBarUtil;

public abstract class BaseMapActivity extends AppCompatActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initMap runs before setContentView, so the layout's views do not exist yet when it is
    // called; view lookups belong in initViews.
    initMap();
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(getLayoutId());
    initStatusBar();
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
    Intent intent = new Intent(this, activity);
    startActivity(intent);
  }

  @Override
  public void onBackPressed() {
    // Only delegates to the default back handling.
    super.onBackPressed();
  }

  protected abstract void initMap();

  protected abstract void initViews();

  protected abstract int getLayoutId();
}
