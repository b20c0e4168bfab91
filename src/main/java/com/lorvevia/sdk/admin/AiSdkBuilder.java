/*
 * Contract for an SDK entry point: init, channel id, speak view, host lifecycle forwarding and
 * navigation; initSdk and addSpeakView return a builder so calls can chain.
 */
package com.lorvevia.sdk.admin;

import android.app.Activity;
import android.content.Context;

public abstract class AiSdkBuilder {
  protected AiSdkInstance sdkInstance = new AiSdkInstance();

  public AiSdkBuilder() {

  }

  public abstract AiSdkBuilder initSdk(Context context);

  public abstract void setChannelId(String channelId);

  public abstract AiSdkBuilder addSpeakView(Activity context);

  public abstract void onResume();

  public abstract void onPause();

  public abstract void onDestroy();

  public abstract void GoToActivity(Context context);

  public abstract void GoToRoute(int type, Context context);
}
