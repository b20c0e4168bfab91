/*
 * Receives JPush broadcasts, logs each action with its extras, and hands custom messages, received
 * notifications and opened notifications to PushRouter. Registration and rich-push callbacks are
 * logged only. A connection change is logged with its state, which defaults to false when the
 * extra is absent.
 */
package com.valsatro.zijiayou.travel.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.ixvevik.sineo.library.util.LogUtil;

public class MKReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action are dropped before logging, since the action string drives the
        // dispatch below.
        if(intent == null) return;
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        if(action == null) return;
        LogUtil.log("onReceive - " + action + ", extras: " + PushRouter.bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            // registration ids need no handling here
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            PushRouter.showMessage(context,bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            LogUtil.log(" 接收到推送下来的通知");
            PushRouter.showNotification(context,bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            LogUtil.log("用户点击打开了通知");
            PushRouter.openNotification(context,bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
            // rich push callbacks need no handling here
        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
            LogUtil.log(action + " connected state change to " + intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false));
        }
    }
}
