/*
 * Builds the day cells of a month for a date picker, and converts between yyyy-MM-dd strings,
 * Calendar values and Chinese month/day labels. buildMonthGrid lays out a Sunday-first list of
 * DateItems: blank cells come first, days before today in the current month are disabled, and one
 * suggested day is flagged. The price-list helpers take the first price's start and the last
 * price's end and turn them into a start Date and a month count.
 */
package com.ixvevik.sineo.library.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixvevik.sineo.library.city.DateItem;
import com.ixvevik.sineo.library.bean.Price;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarDateUtil {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The parts of suggestDate are compared as numbers, so "…-3-5" and "…-03-05" both match. A
     * string with three parts where one is not numeric throws NumberFormatException.
     */
    public static ArrayList<DateItem> buildMonthGrid(Calendar calendar, String suggestDate) {
        String[] suggestDateArray = null;
        if (suggestDate != null) {
            suggestDateArray = suggestDate.split("-");
        } else {
            suggestDateArray = null;
        }
        //每月第一天
        Calendar cal = (Calendar) calendar.clone();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        //获取某月最大天数
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        //获取1号是周几
        int paddingDays = cal.get(Calendar.DAY_OF_WEEK);
        ArrayList<DateItem> dates = new ArrayList<DateItem>();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so paddingDays - 1 blank cells come before the
        // 1st and the list holds paddingDays + lastDay - 1 cells. A 30-day month that starts on a
        // Wednesday (4) gets 3 blanks and 33 cells. The Sunday branch gives the same count,
        // lastDay.
        int paddingDaysNum = paddingDays;
        // 格子数为当月天数加上1号之前的空格数
        if (paddingDays == 1) {
            paddingDaysNum = lastDay;
        } else {
            paddingDaysNum = paddingDaysNum + lastDay - 1 ;
        }
        for (int i = 0; i < paddingDaysNum; i++) {
            dates.add(new DateItem("", DateItem.DateStatus.DISABLE, false));
        }

        // Both branches leave index equal to paddingDays, which is the 1-based cell of the 1st.
        int index = 1;
        if (paddingDays > 1) {
            for (index = 0; index < paddingDays + 0; index++) {
                dates.set(index, new DateItem("", DateItem.DateStatus.DISABLE, false));
            }
        } else {
            index = 1;
        }

        // Days are DISABLE before today and TODAY on today only when the shown month and year are
        // the current ones. Every day of any other month stays ENABLE.
        int todayDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // The loop runs lastDay times, from cell index - 1 to the end of the list. In the
        // Wednesday example, days 1 to 30 fill cells 3 to 32.
        for (int day = 1; index - 1 < dates.size(); day++, index++) {
            DateItem.DateStatus dateStatus = DateItem.DateStatus.ENABLE;
            if (cal.get(Calendar.YEAR) == currentYear && cal.get(Calendar.MONTH) == currentMonth) {
                //此处需要判断当天之前的日期，早于今天则不可预定，状态为DISABLE
                if (day >= todayDate) {
                    dateStatus = DateItem.DateStatus.ENABLE;
                    if (day == todayDate) {
                        // 今天
                        dateStatus = DateItem.DateStatus.TODAY;
                    }
                } else {
                    //不可预定状态
                    dateStatus = DateItem.DateStatus.DISABLE;
                }
            }

            // 指定日期
            boolean isSuggest = false;
            if (suggestDateArray != null && suggestDateArray.length == 3
                    && Integer.valueOf(suggestDateArray[0]) == cal.get(Calendar.YEAR)
                    && Integer.valueOf(suggestDateArray[1]) == (cal.get(Calendar.MONTH) + 1)
                    && Integer.valueOf(suggestDateArray[2]) == day) {
                isSuggest = true;
            }

            dates.set(index - 1, new DateItem(cal.get(Calendar.YEAR) + "-" + new DecimalFormat("00").format((cal.get(Calendar.MONTH) + 1)) + "-" + new DecimalFormat("00").format(day), dateStatus, isSuggest));
        }

        return dates;
    }

    /**
     * Leading zeros are dropped, so "…-03-05" gives "5". Null, empty, or anything that does not
     * split into three hyphen-separated parts gives "". getMonth and getYear below follow the same
     * rules but return 0 in those cases.
     */
    public static String getDayOfMonth(String dateStr) {
        String result = "";
        if (TextUtils.isEmpty(dateStr)) {
            return result;
        }
        if (dateStr.contains("-")) {
           String[] temp =  dateStr.split("-");
           if (temp != null && temp.length == 3) {
               return  "" + Integer.valueOf(temp[2]);
            }
        }

        return result;
    }

    public static int getMonth(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return 0;
        }
        if (dateStr.contains("-")) {
            String[] temp =  dateStr.split("-");
            if (temp != null && temp.length == 3) {
                return Integer.valueOf(temp[1]);
            }
        }
        return 0;
    }

    public static int getYear(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return 0;
        }
        if (dateStr.contains("-")) {
            String[] temp =  dateStr.split("-");
            if (temp != null && temp.length == 3) {
                return Integer.valueOf(temp[0]);
            }
        }
        return 0;
    }

    // 格式化日期，返回日期字符串 yyyy-MM-dd
    public static final String formatDate(Date date) {
        if (date != null && dateFormat != null)
            return dateFormat.format(date);
        return null;
    }

    // 获取月份跨度
    public static int getMonthSpan(List<Price> priceList) {
        // Counts months inclusively from the first price's start_time to the last price's
        // end_time, so the list must be ordered from earliest to latest.
        if (priceList == null || priceList.size() == 0) {
            return 1;
        }

        Calendar cal = Calendar.getInstance();
        String startDate = priceList.get(0).getStart_time();
        String endDate = priceList.get(priceList.size() - 1).getEnd_time();

        int startYear = getYear(startDate);
        int startMonth = getMonth(startDate);
        int endYear = getYear(endDate);
        int endMonth = getMonth(endDate);

        int span = endYear - startYear;
        int monthSpan = 1;

        // Start month 11 and end month 2 of the next year give 1 * 12 + (2 - 11 + 1) = 4. If the
        // end year is before the start year, the result stays 1.
        if (span >= 0) {
            int startDateIncrement = endMonth - startMonth + 1;
            int startSpanMonth = span * 12;
            monthSpan = startSpanMonth + startDateIncrement;
        }

        return monthSpan;
    }

    // 获取起始日期
    public static Date getStartDate(List<Price> priceList) {
        Date date = new Date();
        // An empty list or an empty start_time returns the current time. After a ParseException,
        // date still holds the current time because the assignment never ran.
        if (priceList == null || priceList.size() == 0) {
            return date;
        }

        String startDate = priceList.get(0).getStart_time();

        if (TextUtils.isEmpty(startDate)) {
            return date;
        }

        try {
            date = dateFormat.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Calendar rolls the year, so month 12 plus 1 gives the next year's 1月. A negative monthCount
     * goes back, and a null date means now.
     */
    public static String getYearMonthAfter(Date date, int monthCount) {
        Date sourceDate = date;
        if (sourceDate == null) {
            sourceDate = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sourceDate);
        calendar.add(Calendar.MONTH, monthCount);
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * The month is unpadded and the day is zero-padded, so "…-03-05" plus 1 gives 3月06日.
     * formatMonthDay below builds the same label with no shift.
     */
    public static String getMonthDayAfter(String sourceDate, int dayCount) {
        Calendar calendar = getCalendarOffset(sourceDate, dayCount);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return month + "月" + new DecimalFormat("00").format(day) + "日";
    }

    public static String formatMonthDay(String sourceDate) {
        Calendar calendar = getCalendarOffset(sourceDate, 0);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return month + "月" + new DecimalFormat("00").format(day) + "日";
    }

    public static String formatDateOffset(String sourceDate, int dayCount) {
        Calendar calendar = getCalendarOffset(sourceDate, dayCount);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year + "-" + new DecimalFormat("00").format(month) + "-" + new DecimalFormat("00").format(day);
    }

    @NonNull
    private static Calendar getCalendarOffset(String sourceDate, int dayCount) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        try {
            date = dateFormat.parse(sourceDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        calendar.add(Calendar.DATE, dayCount);
        return calendar;
    }

}
