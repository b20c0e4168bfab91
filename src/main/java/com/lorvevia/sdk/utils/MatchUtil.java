/*
 * Maps weather data to image resources. matchWeather turns a Chinese weather description into a
 * wea_-prefixed name. getImageResourceId resolves such a name to an R.mipmap id by reflection,
 * falling back to wea_unknown. getWeatherPicByCode sorts a weather code string into 0 or 1 by
 * membership in a fixed list.
 */
package com.lorvevia.sdk.utils;

import com.lorvevia.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class MatchUtil {
    /**
     * Reads the R.mipmap field with this name through reflection. An unknown name, or null, falls
     * back to the wea_unknown image.
     */
    public static int getImageResourceId(String name) {
        R.mipmap drawable = new R.mipmap();
        int id = 0;
        try {
            // getField sees only public fields of the R.mipmap class; for a static field the
            // instance passed to get is ignored, so any instance serves.
            id = (Integer) drawable.getClass().getField(name).get(drawable);
        } catch (Exception e) {
            e.printStackTrace();
            // default image resource
            id = R.mipmap.wea_unknown;
        }
        return id;
    }
    /**
     * Each check uses exact equals, so partial matches never fire: "晴间多云" does not match "晴" and
     * is caught by its own check later. The ifs are not chained with else, but a replaced value
     * starts with wea_, which no later Chinese literal can equal, so at most one replacement
     * happens. For example, "多云" becomes wea_cloudy and passes every later check unchanged. Input
     * matching none is returned as given, and a null argument throws NullPointerException at the
     * first equals.
     */
    public static String matchWeather(String weather) {
        if (weather.equals("晴")) {
            weather = "wea_sunnyclear";
        }
        if (weather.equals("多云")) {
            weather = "wea_cloudy";
        }
        if (weather.equals("少云")) {
            weather = "wea_fewclouds";
        }
        if (weather.equals("晴间多云")) {
            weather = "wea_partlycloudy";
        }
        if (weather.equals("阴")) {
            weather = "wea_overcast";
        }
        if (weather.equals("有风")) {
            weather = "wea_windy";
        }
        if (weather.equals("平静")) {
            weather = "wea_calm";
        }
        if (weather.equals("微风")) {
            weather = "wea_lightbreeze";
        }
        if (weather.equals("和风")) {
            weather = "wea_moderategentlebreeze";
        }
        if (weather.equals("清风")) {
            weather = "wea_freshbreeze";
        }
        if (weather.equals("强风")) {
            weather = "wea_strongbreeze";
        }
        if (weather.equals("疾风")) {
            weather = "wea_highwindneargale";
        }
        if (weather.equals("大风")) {
            weather = "wea_gale";
        }
        if (weather.equals("烈风")) {
            weather = "wea_stronggale";
        }
        if (weather.equals("风暴")) {
            weather = "wea_storm";
        }
        if (weather.equals("狂爆风")) {
            weather = "wea_violentstorm";
        }
        if (weather.equals("飓风")) {
            weather = "wea_hurricane";
        }
        if (weather.equals("龙卷风")) {
            weather = "wea_tornado";
        }
        if (weather.equals("热带风暴")) {
            weather = "wea_tropicalstorm";
        }
        if (weather.equals("阵雨")) {
            weather = "wea_showerrain";
        }
        if (weather.equals("强阵雨")) {
            weather = "wea_heavyshowerrain";
        }
        if (weather.equals("雷阵雨")) {
            weather = "wea_thundershower";
        }
        if (weather.equals("强雷阵雨")) {
            weather = "wea_heavythunderstorm";
        }
        if (weather.equals("雷阵雨伴有冰雹")) {
            weather = "wea_hail";
        }
        if (weather.equals("小雨")) {
            weather = "wea_lightrain";
        }
        if (weather.equals("中雨")) {
            weather = "wea_moderaterain";
        }
        if (weather.equals("大雨")) {
            weather = "wea_heavyrain";
        }
        if (weather.equals("极端降雨")) {
            weather = "wea_extremerain";
        }
        if (weather.equals("毛毛雨")) {
            weather = "wea_drizzlerain";
        }
        if (weather.equals("暴雨")) {
            weather = "wea_rainstorm";
        }
        if (weather.equals("大暴雨")) {
            weather = "wea_heavystorm";
        }
        if (weather.equals("特大暴雨")) {
            weather = "wea_severestorm";
        }
        if (weather.equals("冻雨")) {
            weather = "wea_freezingrain";
        }
        if (weather.equals("小雪")) {
            weather = "wea_lightsnow";
        }
        if (weather.equals("中雪")) {
            weather = "wea_moderatesnow";
        }
        if (weather.equals("大雪")) {
            weather = "wea_heavysnow";
        }
        if (weather.equals("暴雪")) {
            weather = "wea_snowstorm";
        }
        if (weather.equals("雨夹雪")) {
            weather = "wea_sleet";
        }
        if (weather.equals("雨雪天气")) {
            weather = "wea_rainandsnow";
        }
        if (weather.equals("阵雨夹雪")) {
            weather = "wea_showersnow";
        }
        if (weather.equals("阵雪")) {
            weather = "wea_snowflurry";
        }
        if (weather.equals("薄雾")) {
            weather = "wea_mist";
        }
        if (weather.equals("雾")) {
            weather = "wea_foggy";
        }
        if (weather.equals("霾")) {
            weather = "wea_haze";
        }
        if (weather.equals("扬沙")) {
            weather = "wea_sand";
        }
        if (weather.equals("浮尘")) {
            weather = "wea_dust";
        }
        if (weather.equals("火山灰")) {
            weather = "wea_volcanicash";
        }
        if (weather.equals("沙尘暴")) {
            weather = "wea_duststorm";
        }
        if (weather.equals("强沙尘暴")) {
            weather = "wea_sandstorm";
        }
        if (weather.equals("热")) {
            weather = "wea_hot";
        }
        if (weather.equals("冷")) {
            weather = "wea_cold";
        }
        // Maps the explicit unknown description to the same name that getImageResourceId uses as
        // its fallback.
        if (weather.equals("未知")) {
            weather = "wea_unknown";
        }
        return weather;
    }


    /**
     * Rebuilds the 13-code list on every call and returns 0 when weatherCode is exactly one of
     * them, 1 otherwise. A null code, or one with extra spaces such as " 100", returns 1, since
     * ArrayList.contains compares with equals and accepts null.
     */
    public static int getWeatherPicByCode(String weatherCode) {
        List<String> halfWeather = new ArrayList<String>();
        String[] w = new String[]{"100", "103", "200", "201", "202", "203", "204", "205", "206",
                "207", "208", "900", "999"};
        for (int i = 0; i < w.length; i++) {
            halfWeather.add(w[i]);
        }
        if (halfWeather.contains(weatherCode)) {return 0;}
        return 1;
    }
}
