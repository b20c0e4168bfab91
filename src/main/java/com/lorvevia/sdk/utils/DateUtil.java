/*
 * Turns a yyyy-MM-dd string into a Chinese weekday name. It parses the string to a Date, reads the
 * Calendar day of week and indexes one of two seven-entry name tables.
 */
package com.lorvevia.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 天气日期（"yyyy-MM-dd"）转星期
 */
public class DateUtil {

    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 例如 "2017-12-14" 返回 "周四"。日期格式不对时抛出ParseException。
     */
    public static String getWeekday(String date) throws ParseException {
        return WEEKDAYS[dayOfWeek(date)];
    }

    /**
     * 例如 "2017-12-14" 返回 "星期四"。日期格式不对时抛出ParseException。
     */
    public static String getWeek(String date) throws ParseException {
        return WEEKS[dayOfWeek(date)];
    }

    // 0 = 星期日 … 6 = 星期六
    private static int dayOfWeek(String date) throws ParseException {
        // SimpleDateFormat is lenient by default, so an out-of-range day such as 2017-12-32 rolls
        // into the next month instead of throwing.
        Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 matches the
        // Sunday-first tables. For 2017-12-14, a Thursday: 5 − 1 = 4, which gives WEEKDAYS[4].
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
