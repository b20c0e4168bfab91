/*
 * Callbacks a presenter uses to show a message and hide loading.
 */
package com.lorvevia.sdk.base;

public interface BaseView {

  void showMessage(String message);

  void hideLoading();
}
