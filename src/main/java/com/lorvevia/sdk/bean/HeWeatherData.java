/*
 * Holds a weather payload as nested public-field classes: the outer HeWeather5 list holds
 * HeWeather5Bean entries, each bundling basic info, alarms, a status string, suggestion indices,
 * current readings, air-quality data and daily and hourly forecast lists. Every leaf value is a
 * String, even readings that look numeric, so callers must parse them before computing. All nested
 * classes are non-static inner classes, so creating one directly needs an enclosing instance, as
 * in outer.new NowBean(). No class here has methods, nothing validates or fills in fields, and
 * unset references stay null.
 */
package com.lorvevia.sdk.bean;

import java.util.List;

public class HeWeatherData {

    /**
     * Each element is one HeWeather5Bean; like every reference field here it stays null until
     * assigned, so check it before indexing.
     */
    public List<HeWeather5Bean> HeWeather5;

    /**
     * Each reading is a String, so a caller needing a number must parse it and handle a null or
     * non-numeric value.
     */
    public class NowBean {
        public String fl;
        public NowCondBean cond;
        public String tmp;
        public NowWindBean wind;
        public String pcpn;
        //降水量
        public String hum;
        public String pres;
        public String vis;
        //能见度，单位：km
    }

    public class UvBean {
        public String brf;
        public String txt;
    }

    /**
     * Each of the seven members has the same brf and txt String pair, so code can treat them
     * alike; UvBean is declared above and reused here.
     */
    public class SuggestionBean {
        public ComfBean comf;
        public CwBean cw;
        public DrsgBean drsg;
        public FluBean flu;
        public SportBean sport;
        public TravBean trav;
        public UvBean uv;
    }

    public class HeWeather5Bean {

        public BasicBean basic;
        public List<AlarmsBean> alarms;
        public String status;
        public SuggestionBean suggestion;
        public NowBean now;
        /**
         * The field is typed ApiBean, so the readings sit one level down in aqi.city, a CityBean.
         */
        public ApiBean aqi;
        /**
         * Daily and hourly entries use different element types, and hourly entries carry
         * HourlyWind and HourlyCond instead of WindBean and CondBean.
         */
        public List<DailyForecastBean> daily_forecast;
        public List<HourlyForecastBean> hourly_forecast;
    }

    //空气质量
    public class CityBean {
        public String co;
        public String no2;
        public String o3;
        public String pm10;
        public String pm25;
        public String so2;
        public String qlty;
        public String aqi;
    }

    //天气实况
    public class NowCondBean {
        public String txt;
        public String code;
    }

    //风
    public class NowWindBean {
        public String dir;
        public String spd;
        public String deg;
        //角度
        public String sc;
        //风力
    }

    //基础信息
    public class BasicBean {
        public UpdateBean update;
        public String city;
        public String cnty;
        public String id;
        public String lat;
        public String lon;
        public String prov;

    }

    //更新时间
    public class UpdateBean {
        public String loc;
        //更新时间
        public String utc;
    }

    //舒适度
    public class ComfBean {
        public String txt;
        public String brf;
    }

    //洗车指数
    public class CwBean {
        public String txt;
        public String brf;
    }

    //穿衣指数
    public class DrsgBean {
        public String txt;
        public String brf;
    }

    //感冒指数
    public class FluBean {
        public String txt;
        public String brf;
    }

    //运动指数
    public class SportBean {
        public String txt;
        public String brf;
    }

    //旅游指数
    public class TravBean {
        public String txt;
        public String brf;
    }

    //告警信息
    public class AlarmsBean {
        public String txt;
        public String type;
        public String level;
        public String title;
        public String stat;
    }

    //预报
    public class DailyForecastBean {
        public AstroBean astro;
        /**
         * The condition here has separate day and night code and text pairs, whereas hourly
         * entries carry a single code and txt.
         */
        public CondBean cond;
        public String date;
        public tmpBean tmp;
        public String hum;
        //相对湿度
        public String pop;
        //降水概率
        public WindBean wind;
        public String vis;
        // 能见度，单位：km
        public String pres;
    }

    /**
     * Both bounds are Strings, so compare them only after parsing: as Strings "9" sorts after
     * "10".
     */
    public class tmpBean {
        public String max;
        public String min;
    }

    public class CondBean {
        public String code_d;
        public String code_n;
        public String txt_d;
        public String txt_n;
    }

    public class AstroBean {
        //日出时间
        public String sr;
        // 日落时间
        public String ss;
        //月升时间
        public String mr;
        // 月落时间
        public String ms;
    }

    public class ApiBean {
        public CityBean city;
    }

    public class WindBean {

        public String deg;
        //角度
        public String dir;
        //风向
        public String sc;
        // 风力
        public String spd;
        // 风速，公里/小时
    }

    /**
     * Same four String fields as WindBean but a distinct class, so values cannot be assigned
     * across without copying field by field.
     */
    public class HourlyWind {

        public String deg;
        //角度
        public String dir;
        //风向
        public String sc;
        // 风力
        public String spd;
        // 风速，公里/小时
    }

    public class HourlyForecastBean {
        public String date;
        public HourlyWind wind;
        public HourlyCond cond;
        public String tmp;
        public String hum;
        //相对湿度
        public String pop;
        //降水概率
        public String pres;
    }

    /**
     * Same shape as NowCondBean but a distinct class.
     */
    public class HourlyCond {
        public String txt;
        public String code;
    }
}
