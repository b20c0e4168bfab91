/*
 * Base presenter holding the Context and the BaseView it drives; dismissLoading forwards to the
 * view's hideLoading.
 */
package com.lorvevia.sdk.base;

import android.content.Context;

public abstract class BasePresenter<T extends BaseView> {

  protected T view;
  protected Context context;

  public BasePresenter(Context context, T view) {
    this.context = context;
    this.view = view;
  }

  public void dismissLoading() {
    view.hideLoading();
  }
}
