/*
 * Shows a bottom-anchored dialog with three wheels (year, month, day) and reports the picked date
 * as a yyyy-MM-dd string. The year, month and day fields hold the current pick and are shared by
 * the wheel listeners, the reset logic and the submit handler. Call setInitDate before build,
 * since build reads it through initCalendar; setTitle, setYearRange and show need build first,
 * because it finds the views and creates the dialog. While a wheel scrolls, both buttons are
 * disabled, and if a day after today is settled on, the wheels snap back to the starting date.
 */
package com.ixvevik.sineo.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixvevik.sineo.library.R;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.widget.DateTimeDialog.LoopListener;
import com.ixvevik.sineo.library.widget.DateTimeDialog.LoopView;
import com.ixvevik.sineo.library.widget.DateTimeDialog.ScrollListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateSelectDialog2 {

    private Context context;
    private Dialog dialog;

    private boolean hasTitle;

    private Display display;
    private TextView titleView;
    private LoopView yearLoop;
    private LoopView monthLoop;
    private LoopView dayLoop;

    private Button cancelButton;
    private Button submitButton;

    private ArrayList<String> years;
    private ArrayList<String> months;
    private ArrayList<String> days;

    private OnDateSelectListener listener;

    /**
     * Month and day are 1-based, so month 1 is January; build overwrites all three from the
     * calendar.
     */
    private int year = 1949;
    private int month = 1;
    private int day = 1;

    private String initDate;

    /**
     * Holds the starting date (the parsed initDate, or the current time); resetIfFuture uses it as
     * the snap-back target.
     */
    private Calendar calendar;

    public DateSelectDialog2(Context context) {
        this.context = context;

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display d2 = windowManager.getDefaultDisplay();
        display = d2;
    }

    public DateSelectDialog2 build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.select_date_dialog, null);
        // Makes the content span the whole screen width; together with the bottom-left gravity
        // below, it lays out like an action sheet.
        view.setMinimumWidth(display.getWidth());
        LogUtil.log("Dialog width : --- " + display.getWidth());

        titleView = (TextView) view.findViewById(R.id.tv_type_time);
        yearLoop = (LoopView) view.findViewById(R.id.l_year);
        dayLoop = (LoopView) view.findViewById(R.id.l_day);
        monthLoop = (LoopView) view.findViewById(R.id.l_month);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        submitButton = (Button) view.findViewById(R.id.btn_submit);

        // Needs the wheel views found above, because setYearRange fills them and sets their
        // positions.
        initCalendar();

        setupListeners();

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Zero offsets keep the window flush with the bottom-left corner that the gravity picks.
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    private void setupListeners() {
        yearLoop.setTextAlign(2);
        yearLoop.setTextSize(17);
        yearLoop.setLoopListener(loopListener);
        yearLoop.setScrollListener(scrollListener);

        monthLoop.setTextAlign(1);
        monthLoop.setTextSize(17);
        monthLoop.setLoopListener(loopListener);
        monthLoop.setScrollListener(scrollListener);

        dayLoop.setTextAlign(1);
        dayLoop.setTextSize(17);
        dayLoop.setLoopListener(loopListener);
        dayLoop.setScrollListener(scrollListener);

        cancelButton.setText("取消");
        submitButton.setText("确定");

        cancelButton.setOnClickListener(new CancelClickListener());
        submitButton.setOnClickListener(new SubmitClickListener());
    }

    class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Pads to two digits, so month 3 becomes "03" and day 7 becomes "07", giving the shape
            // yyyy-MM-dd.
            DecimalFormat decimalFormat = new DecimalFormat("00");

            String strDay = decimalFormat.format(day);
            String strMonth = decimalFormat.format(month);
            String result = year + "-" + strMonth + "-" + strDay;
            dialog.dismiss();

            if (listener != null) {
                listener.onDateSelected(result);
            }
        }
    }

    public DateSelectDialog2 setTitle(String title) {
        hasTitle = true;

        if (TextUtils.isEmpty(title)) {
            // An empty or null title falls back to a placeholder label.
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public DateSelectDialog2 setInitDate(String initDate) {
        this.initDate = initDate;
        return this;
    }

    private void initCalendar() {

        calendar = Calendar.getInstance();
        // A null or empty initDate skips parsing and the current date is used.
        if (!TextUtils.isEmpty(initDate)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            try {
                date = dateFormat.parse(initDate);
                calendar.setTime(date);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);

                // The wheels cover 1949–2066, and setYearRange positions the year wheel at year -
                // 1949, so 1949 maps to index 0 and 2066 to index 117.
                setYearRange(1949, 2066);

            } catch (ParseException e) {
                // If parsing fails, the wheels start at today's date, as with no initial date.
                e.printStackTrace();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);

                setYearRange(1949, 2066);
            }
        } else {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);

            setYearRange(1949, 2066);
        }

    }

    ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onScroll() {
            //滚动中将按钮设为不可用
            submitButton.setEnabled(false);
            cancelButton.setEnabled(false);

            applyTextColor(true);

            syncFromLoops();

            // Only recolours the wheels; values are corrected once scrolling stops, in
            // resetIfFuture.
            disableIfFuture();

        }
    };

    LoopListener loopListener = new LoopListener() {
        @Override
        public void onLoopSelected(int item) {
            submitButton.setEnabled(true);
            cancelButton.setEnabled(true);
            applyTextColor(true);

            syncFromLoops();

            // Runs after syncFromLoops, so it checks the values just read from the wheels.
            resetIfFuture();

        }
    };

    private void applyTextColor(boolean whetherSel) {
        // true gives the normal selected colour; false is passed only for a date after today.
        dayLoop.setSelectTextColor(whetherSel);
        monthLoop.setSelectTextColor(whetherSel);
        yearLoop.setSelectTextColor(whetherSel);

    }

    /**
     * 从三个轮滚中获取对应值
     */
    private void syncFromLoops() {
        //从年轮中读取值
        int selectedYear = LoopView.selectedItemOf(yearLoop) + 1949;
        if (this.year != selectedYear) {
            this.year = selectedYear;
            // Regenerates the day list for the new year and the still-old month, so February
            // switches between 28 and 29 days.
            updateDays(this.month, this.year);
        }

        int selectedMonth = LoopView.selectedItemOf(monthLoop) + 1;
        if (this.month != selectedMonth) {
            this.month = selectedMonth;
            updateDays(this.month, this.year);
        }

        this.day = LoopView.selectedItemOf(dayLoop) + 1;
        // Clamps a day that no longer exists: with day 31 picked and the month changed to 4, the
        // list has 30 entries, so day becomes 30 and the wheel moves to index 29.
        if (this.day > days.size()) {
            this.day = this.days.size();
            dayLoop.setCurrentItem(this.day - 1);
        }

    }

    /**
     * 由滚轮值判断当前日期是否晚于今天,是的话更改滚轮选中文字颜色
     */
    private void disableIfFuture() {

        DecimalFormat decimalFormat = new DecimalFormat("00");

        String strDay = decimalFormat.format(this.day);
        String strMonth = decimalFormat.format(this.month);
        String dateText = this.year + "-" + strMonth + "-" + strDay;

        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        // calNow includes the current time of day, while the parsed date is at midnight, so today
        // never counts as after it; only tomorrow or later does.
        Calendar calNow = Calendar.getInstance();
        Calendar calDatePicker = Calendar.getInstance();

        try {
            calDatePicker.setTime(ft.parse(dateText));
            if (calDatePicker.after(calNow)) {
                applyTextColor(false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
    /**
     * 当新选择的时间晚于今天时，将时间重置为初始日期
     */
    private void resetIfFuture() {
        DecimalFormat decimalFormat = new DecimalFormat("00");

        String strDay = decimalFormat.format(this.day);
        String strMonth = decimalFormat.format(this.month);
        String dateText = this.year + "-" + strMonth + "-" + strDay;

        // The pattern contains only digits and dashes, so the locale has no effect on parsing
        // here.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calToday = Calendar.getInstance();
        Calendar calDatePicker = Calendar.getInstance();

        try {
            calDatePicker.setTime(ft.parse(dateText));
            // Same test as disableIfFuture: only a date from tomorrow onward triggers the reset.
            if (calDatePicker.after(calToday)) {
                //当前选择时间晚于今天，将时间重置为初始日期
                this.year = this.calendar.get(Calendar.YEAR);
                this.month = this.calendar.get(Calendar.MONTH) + 1;
                this.day = this.calendar.get(Calendar.DAY_OF_MONTH);

                // Rebuilds all three lists and moves each wheel to the restored values, undoing
                // the future pick.
                setYearRange(1949, 2066);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置可选的年份范围
     *
     * @param minYear    最小年份
     * @param maxYear    最大年份
     */
    public void setYearRange(int minYear, int maxYear) {
        // Builds fresh lists on each call instead of clearing the old ones, so the wheels receive
        // new list objects.
        years = new ArrayList<String>();
        days = new ArrayList<String>();
        months = new ArrayList<String>();

        //初始化年份
        for (int i = minYear; i <= maxYear; i++) {
            years.add(i + "年");
        }
        //初始化月份
        for (int i = 1; i <= 12; i++) {
            months.add(i + "月");
        }
        //初始化日期
        updateDays(this.month, this.year);

        yearLoop.setArrayList(years);
        monthLoop.setArrayList(months);
        dayLoop.setArrayList(days);

        // Indexes are zero-based: year minus minYear, month minus 1, day minus 1.
        yearLoop.setCurrentItem(this.year - minYear);
        monthLoop.setCurrentItem(this.month - 1);
        dayLoop.setCurrentItem(this.day - 1);

    }


    private void updateDays(int month, int year) {
        // Clears the list and fills it in place, so syncFromLoops can read days.size() right after
        // a month or year change.
        days.clear();
        switch (month) {
            case 1:
                fillDays(31);
                break;

            case 2:
                if (isLeapYear(year)) {
                    fillDays(29);
                } else {
                    fillDays(28);
                }
                break;

            case 3:
                fillDays(31);
                break;

            case 4:
                fillDays(30);
                break;

            case 5:
                fillDays(31);
                break;

            case 6:
                fillDays(30);
                break;

            case 7:
                fillDays(31);
                break;

            case 8:
                fillDays(31);
                break;

            case 9:
                fillDays(30);
                break;

            case 10:
                fillDays(31);
                break;

            case 11:
                fillDays(30);
                break;

            case 12:
                fillDays(31);
                break;

            // A month outside 1–12 falls back to 31 days.
            default:
                fillDays(31);
                break;
        }
    }

    private boolean isLeapYear(int year) {
        // Gregorian rule: 1900 is divisible by 100 but not 400, so it isn't a leap year; 2000 is
        // divisible by 400, so it is.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * The parameter shadows the days field, so the list must be named this.days; labels run "01日"
     * to the given count.
     */
    private void fillDays(int days) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        for (int i = 0; i < days; i++) {
            this.days.add(decimalFormat.format(i + 1) + "日");
        }
    }

    public void show() {
        // dialog is created in build; any exception from show is caught and ignored, so the call
        // returns without effect.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    public interface OnDateSelectListener {
        /**
         * Gets the zero-padded yyyy-MM-dd string built in SubmitClickListener, after the dialog is
         * dismissed.
         */
        void onDateSelected(String date);
    }

    public DateSelectDialog2 setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
        return this;
    }
}
