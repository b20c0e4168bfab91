// Stand-in for the Baidu Map Utils SDK (not served; native SDK): hands a transit route to the Baidu Map app through
// its baidumap:// URI; returns false when no app handles it.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapRoutePlan {

    public static boolean openBaiduMapTransitRoute(RouteParaOption option, Context context) {
        Uri uri = new Uri.Builder().scheme("baidumap").authority("map").path("direction")
                .appendQueryParameter("origin", "name:" + option.startName)
                .appendQueryParameter("destination", "name:" + option.endName)
                .appendQueryParameter("mode", "transit")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static void finish(Context context) {
    }
}
