/*
 * Routes JPush payloads: the extras JSON of an opened notification names a target screen, and
 * startTarget launches that screen. If the app is not running, the launcher intent is placed
 * beneath the target so that pressing back lands in the app. getAppState tells foreground,
 * background and not-running apart by scanning the running tasks, and buildBackStackIntent
 * supplies a back stack only in the not-running case.
 */
package com.valsatro.zijiayou.travel.jpush;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.valsatro.zijiayou.travel.ui.activity.GeneralWebViewActivity;
import com.valsatro.zijiayou.travel.ui.activity.OrderDetailActivity;
import com.valsatro.zijiayou.travel.ui.activity.OrderTripDetailActivity;
import com.valsatro.zijiayou.travel.ui.activity.TravelMainActivity;
import com.ixvevik.sineo.library.city.WebViewParams;
import com.ixvevik.sineo.library.util.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRouter {

    /**
     * Reads the msg field of the extras JSON; a parse failure is logged and leaves msg empty,
     * which returns early.
     */
    public static void showNotification(Context context,Bundle bundle) {
        if(bundle == null) return;

        String jsonStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String msg = "";
        try {
            JSONObject keys = new JSONObject(jsonStr);
            msg = keys.getString("msg");
        } catch (JSONException e) {
            LogUtil.log(e.toString());
        }

        if(TextUtils.isEmpty(msg))
            return;

        Intent intent = new Intent();
        switch (msg) {
            case "pong":
                return;
        }
    }

    /**
     * 打开通知的处理
     */
    public static void openNotification(Context context, Bundle bundle) {
        String forward="";
        String content="";
        // With a null bundle, or extras lacking forward, the HOME route is used.
        if (bundle != null) {
            content = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject keys = new JSONObject(content);
                forward = keys.getString("forward");

            } catch (JSONException e) {
                LogUtil.log("forward exception" + e.toString());
            }
        }

        // 如果没有得到forward默认跳到首页
        if (TextUtils.isEmpty(forward))forward = "HOME";

        startTarget(context,bundle,forward,content);

    }

    /**
     * 处理推送用户的跳转
     */
    private static void startTarget(Context context,
                                    Bundle bundle,
                                    String forward,
                                    String content) {
        // Null while the app is in the foreground or background; otherwise the launcher intent,
        // which each route starts before its own target so that target sits on top.
        Intent backStack = buildBackStackIntent(context);
        switch (forward) {
            case "ORDER":
                // The whole push bundle is copied into the order screen's extras, so it reads its
                // order data from the JPush keys.
                Intent orderIntent = new Intent(context, OrderDetailActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtras(bundle);
                if (backStack == null) {
                    context.startActivity(orderIntent);
                } else {
                    Intent[] intents = {backStack, orderIntent};
                    context.startActivities(intents);
                }
                break;
            case "HOME":
                Intent act = new Intent(context, TravelMainActivity.class);
                act.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (backStack == null) {
                    context.startActivity(act);
                } else {
                    // When a back stack exists, only the launcher intent is started here;
                    // TravelMainActivity is started directly only when the app is already running.
                    context.startActivity(new Intent(backStack));
                }
                break;
            case "TRIP":
                Intent tripIntent = new Intent(context, OrderTripDetailActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtras(bundle);
                if (backStack == null) {
                    context.startActivity(tripIntent);
                } else {
                    Intent[] intents = {backStack, tripIntent};
                    context.startActivities(intents);
                }
                break;
            case "URL":
                String url = "";
                try {
                    JSONObject json = new JSONObject(content);
                    // The URL route reads a URL field from the same extras JSON; if it is missing
                    // or cannot be parsed, nothing is launched.
                    url = json.getString("URL");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(url))return;
                WebViewParams params = new WebViewParams();
                params.setTitle("示例出行");
                params.setUrl(url);
                params.setNeedProgressBar(true);
                params.setNeedShareButton(false);
                params.setImageUrl("");
                params.setDescription("");
                Intent intent = new Intent(context, GeneralWebViewActivity.class);
                intent.putExtra("WEBVIEWCONFIG",params);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (backStack == null) {
                    context.startActivity(intent);
                } else {
                    Intent[] intents = {backStack, intent};
                    context.startActivities(intents);
                }
            break;
        }
    }

    /**
     * Notification id and connection-change values are read with their typed getters; every other
     * key is read as a string, one line per key.
     */
    public static String bundleToString(Bundle bundle) {
        if(bundle == null)return "";
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    public static void showMessage(Context context, Bundle bundle) {
        if (bundle == null){
            return;
        }
        LogUtil.log("接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
    }

    /**
     * The switch maps the codes from getAppState: 1 and 2 return null, and 3 builds the launcher
     * intent with NEW_TASK and RESET_TASK_IF_NEEDED.
     */
    public static Intent buildBackStackIntent(Context context) {
        Intent intent = null;
        switch (getAppState(context)) {
            case 1:
                return null;
            case 2:
                return null;
            case 3:
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        return intent;
    }

    /**
     * 判断App的状态.
     *
     * @param context 上下文.
     * @return
     *  1 运行在前台
     *  2 运行在后台
     *  3 没有运行
     */
    public static int getAppState(Context context) {
        // Up to 100 running tasks are fetched in order from most recent.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(100);

        // If the first task's top activity belongs to this package, the app counts as foreground
        // (1).
        if (!appTask.isEmpty() && appTask.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
            return 1;
        }
        // Otherwise any other task topped by this package means background (2); with none, the app
        // counts as not running (3).
        for (ActivityManager.RunningTaskInfo taskInfo : appTask) {
            if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                return 2;
            }
        }
        return 3;
    }

}
