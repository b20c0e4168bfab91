/*
 * Sets up third-party analytics: initStatistics reports the channel that ChannelUtil reads to
 * Baidu Mobstat, and initMobSdk starts MobSDK; both use the context passed to the constructor.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.mob.MobSDK;

public class AnalyticsInitializer {
    private Context context;

    public AnalyticsInitializer(Context context) {
        this.context = context;
    }

    public void initStatistics() {
        String channelValue = ChannelUtil.getChannel(context);
        LogUtil.log("channel = " + channelValue);
        StatService.setAppChannel(context, channelValue, true);

    }



    public void initMobSdk() {
        MobSDK.init(context);


    }


}
