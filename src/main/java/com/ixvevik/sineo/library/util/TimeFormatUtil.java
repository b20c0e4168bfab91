/*
 * Formats and parses times and dates with Locale.CHINA and the device's default time zone. Each
 * method creates its own SimpleDateFormat, so calls share no formatter state.
 */
package com.ixvevik.sineo.library.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @description: 时间格式化工具
 */
public class TimeFormatUtil {


    // 格式化时间戳Timestamp yyyy-MM-dd HH:mm:ss
    public static String formatTimestamp(long txnTimestamp) {
        // txnTimestamp is in milliseconds since the epoch, as Date(long) expects, not in seconds.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = new Date(txnTimestamp);
        String str = df.format(date);
        return str;
    }

    // aliyun 需要的日期格式
    public static String getAliyunDate() {
        Calendar calendar = Calendar.getInstance();
        // The pattern joins month and day with no separator, so the month 03 and day 05 appear as
        // "/0305" after the year.
        SimpleDateFormat aliyunDateFormat = new SimpleDateFormat("yyyy/MMdd", Locale.CHINA);

        String currentDateStr = "";
        try {
            LogUtil.log("sdf.format(calendar.getTime() = " + aliyunDateFormat.format(calendar.getTime()));
            currentDateStr = aliyunDateFormat.format(calendar.getTime());
        } catch (Exception e) {
            LogUtil.log("getAliyunDateFormat, e = " + e.toString());
        }

        return currentDateStr;
    }

    // 指定 时间(格式 yyyy-MM-dd HH:mm:ss)的后 MINUTES 分钟，返回时间  （yyyy-MM-dd HH:mm）
    public static String getTimeAfterMinutes(String sourceTime, int MINUTES) {
        // If sourceTime cannot be parsed, the error is logged and the minutes are added to the
        // current time. The result drops seconds, so "…10:50:30" plus 15 gives "…11:05".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar CD = Calendar.getInstance();
        try {
            Date givenDate = dateFormat.parse(sourceTime);
            CD.setTime(givenDate);
        } catch (Exception e) {
            Log.e("DateUtil", "getTimeAfter45min --- err:" + e.toString());
        }
        CD.add(Calendar.MINUTE, MINUTES);// 增加MINUTES分钟

        SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        return SDF.format(CD.getTime());
    }

    // 解析时间字符串 成 时间
    public static Date parseDate(String dateStr, String pattern) {
        // Returns null when dateStr does not match the pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            return dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    // 格式化 时间
    public static String formatDate(Date date, String patten) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(patten, Locale.CHINA);
        return dateFormat.format(date);
    }

    /**
     * Numbering starts at 0 for Sunday, one below Calendar.DAY_OF_WEEK, so a Calendar value needs
     * 1 subtracted first. Anything outside 0 to 6 returns an empty string.
     */
    public static String getWeekdayName(int week) {
        String str = "";
        switch (week) {
            case 0:
                str = "周日";
                break;
            case 1:
                str = "周一";
                break;
            case 2:
                str = "周二";
                break;
            case 3:
                str = "周三";
                break;
            case 4:
                str = "周四";
                break;
            case 5:
                str = "周五";
                break;
            case 6:
                str = "周六";
                break;
        }

        return str;
    }

}
