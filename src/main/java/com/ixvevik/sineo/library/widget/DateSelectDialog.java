/*
 * Provides a year/month/day wheel picker anchored at the bottom of the screen and built through
 * the nested DateSelectBuilder, which reports the picked date as a yyyy-MM-dd string. The builder
 * inflates the layout, seeds the wheels with today's date and a two-year range, and places the
 * view inside a SelectDialog rather than this class. All three wheels share one scroll listener
 * and one select listener. The scroll listener disables the buttons and marks past dates. The
 * select listener re-reads the wheels, snaps a past date back to the builder's starting date, and
 * resets the month or day when the year or month moves forward.
 */
package com.ixvevik.sineo.library.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevik.sineo.library.R;
import com.ixvevik.sineo.library.widget.DateTimeDialog.LoopListener;
import com.ixvevik.sineo.library.widget.DateTimeDialog.LoopView;
import com.ixvevik.sineo.library.widget.DateTimeDialog.ScrollListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DateSelectDialog extends Dialog {

    /**
     * Any exception from showing is swallowed, so a failed show leaves nothing on screen and does
     * not reach the caller; cancel below behaves the same way.
     */
    @Override
    public void show() {

        try {
            super.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void cancel() {

        try {
            super.cancel();
        } catch (Exception e) {

        }
    }

    protected DateSelectDialog() {
        super(null);
    }


    public static class DateSelectBuilder {
        /**
         * The picker window is a SelectDialog, whose own show and cancel also swallow exceptions.
         */
        private final com.ixvevik.sineo.library.widget.SelectDialog dialog;
        private final TextView timeTypeText;
        private Button cancelButton;
        private Button submitButton;


        private LoopView monthView;
        private LoopView dayView;
        private LoopView yearView;

        private ArrayList<String> years;
        private ArrayList<String> months;
        private ArrayList<String> days;


        /**
         * Year is held in full, and month and day are 1-based; initDate replaces these defaults
         * with today's values.
         */
        private int selectedYear = 1;
        private int selectedMonth = 1;
        private int selectedDay = 1;

        private Calendar calendar;
        /**
         * lastYear and lastMonth hold the values from the previous settled selection, so
         * onDateChanged can tell which wheel moved. baseYear and baseMonth hold the starting year
         * and month and never change afterwards. Year wheel index 0 always maps to baseYear.
         */
        private int lastYear;
        private int lastMonth;
        private int baseYear;
        private int baseMonth;


        public DateSelectBuilder(Context context) {

            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException.
            Activity activity = (Activity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();

            View dateTimeView = LayoutInflater.from(context).inflate(R.layout.select_date_dialog, null);
            timeTypeText = (TextView) dateTimeView.findViewById(R.id.tv_type_time);
            timeTypeText.setText("");

            yearView = (LoopView) dateTimeView.findViewById(R.id.l_year);
            dayView = (LoopView) dateTimeView.findViewById(R.id.l_day);
            monthView = (LoopView) dateTimeView.findViewById(R.id.l_month);
            cancelButton = (Button) dateTimeView.findViewById(R.id.btn_cancel);
            submitButton = (Button) dateTimeView.findViewById(R.id.btn_submit);


            // Both calls need the wheel and button views found above. initDate has to run first so
            // that the wheels already hold their lists.
            initDate();
            initListeners();


            dialog = new com.ixvevik.sineo.library.widget.SelectDialog(context);
            dialog.setContentView(dateTimeView);
            dateTimeView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        }

        private void initDate() {
            calendar = Calendar.getInstance();
            selectedYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
            selectedMonth = calendar.get(Calendar.MONTH) + 1;
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
            // The year wheel covers only this year and the next: if the year is Y, it holds Y年 and
            // (Y+1)年.
            loadDateLists(selectedYear, selectedYear + 1);
            baseYear = lastYear = selectedYear;
            baseMonth = lastMonth = selectedMonth;
        }


        /**
         * Fires when a wheel settles. It re-enables the buttons and restores the colour, pulls the
         * wheel positions into the fields, then applies the date rules.
         */
        private LoopListener loopListener = new LoopListener() {
            @Override
            public void onLoopSelected(int item) {
                submitButton.setEnabled(true);
                cancelButton.setEnabled(true);
                updateSelectTextColor(true);
                syncSelectedDate();
                onDateChanged();
            }
        };

        /**
         * loopScrollListner
         */
        private ScrollListener scrollListener = new ScrollListener() {
            @Override
            public void onScroll() {
                submitButton.setEnabled(false);
                cancelButton.setEnabled(false);
                updateSelectTextColor(true);
                syncSelectedDate();
                validateDate();

            }
        };

        private void initListeners() {

            yearView.setTextAlign(2);
            yearView.setTextSize(17);
            // The year wheel does not wrap around; month and day keep the default looping.
            yearView.setNotLoop();
            yearView.setLoopListener(loopListener);
            yearView.setScrollListener(scrollListener);

            monthView.setTextAlign(1);
            monthView.setTextSize(17);
            monthView.setLoopListener(loopListener);
            monthView.setScrollListener(scrollListener);

            dayView.setTextAlign(1);
            dayView.setTextSize(17);
            dayView.setLoopListener(loopListener);
            dayView.setScrollListener(scrollListener);

            cancelButton.setText("取消");
            submitButton.setText("确定");


            cancelButton.setOnClickListener(new DateSelectCancelListener());
            submitButton.setOnClickListener(new DateSelectSubmitListener());
        }

        private void updateSelectTextColor(boolean isEnabled) {
            dayView.setSelectTextColor(isEnabled);
            monthView.setSelectTextColor(isEnabled);
            yearView.setSelectTextColor(isEnabled);
        }

        private void syncSelectedDate() {

            // The year is the wheel index plus baseYear, so index 1 means baseYear + 1. The day
            // list is rebuilt because February's length depends on the year.
            if (selectedYear != LoopView.selectedItemOf(yearView) + baseYear) {
                selectedYear = LoopView.selectedItemOf(yearView) + baseYear;
                updateDayCount(selectedMonth, selectedYear);
            }

            if (selectedMonth != LoopView.selectedItemOf(monthView) + 1) {
                selectedMonth = LoopView.selectedItemOf(monthView) + 1;
                updateDayCount(selectedMonth, selectedYear);
            }

            // This clamps the day to the new month's length. For example, day 31 followed by a
            // switch to April (30 days) becomes day 30, and the day wheel moves to index 29.
            selectedDay = LoopView.selectedItemOf(dayView) + 1;
            if (selectedDay > days.size()) {
                selectedDay = days.size();
                dayView.setCurrentItem(selectedDay - 1);
            }
        }


        /**
         * Each call to setSelectTextColor(false) follows an onScroll that has just set the colour
         * back to true, so this method only ever marks a date; it never clears the mark itself.
         */
        private void validateDate() {
            DecimalFormat df = new DecimalFormat("00");

            String itemTime = selectedYear + "-" + df.format(selectedMonth) + "-" + df.format(selectedDay);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar currentDate = Calendar.getInstance();
            int currentYear = currentDate.get(Calendar.YEAR);
            int currentMonth = currentDate.get(Calendar.MONTH) + 1;
            int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);
            String currentTime = currentYear + "-" + df.format(currentMonth) + "-" + df.format(currentDay);
            Calendar baseDate = Calendar.getInstance();
            try {
                // Formatting and then parsing yyyy-MM-dd drops the time of day, so both values sit
                // at midnight and today's date does not count as before today.
                baseDate.setTime(dateFormat.parse(itemTime));
                currentDate.setTime(dateFormat.parse(currentTime));
                if (baseDate.before(currentDate)) {
                    updateSelectTextColor(false);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * A date before today is reset to the builder's starting date. Otherwise, if the year is
         * past baseYear and has just changed, the month and day go to 1; if only the month has
         * changed, the day goes to 1. Within baseYear, a change to a month after baseMonth resets
         * the day to 1. For example, with baseMonth 5, moving from month 5 to month 7 gives day 1,
         * while moving back to month 5 keeps the day as it is.
         */
        private void onDateChanged() {

            DecimalFormat df = new DecimalFormat("00");

            String itemTime = selectedYear + "-" + df.format(selectedMonth) + "-" + df.format(selectedDay);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar currentDate = Calendar.getInstance();
            int currentYear = currentDate.get(Calendar.YEAR);
            int currentMonth = currentDate.get(Calendar.MONTH) + 1;
            int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);
            String currentTime = currentYear + "-" + df.format(currentMonth) + "-" + df.format(currentDay);
            Calendar baseDate = Calendar.getInstance();

            try {
                baseDate.setTime(dateFormat.parse(itemTime));
                currentDate.setTime(dateFormat.parse(currentTime));
                if (baseDate.before(currentDate)) {
                    // This uses the Calendar captured in initDate, not the current time, so
                    // "today" is the day the builder was created.
                    selectedYear = calendar.get(Calendar.YEAR);
                    selectedMonth = calendar.get(Calendar.MONTH) + 1;
                    selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

                    // Every reset reloads all three lists, which also moves each wheel to the
                    // corrected selection.
                    loadDateLists(baseYear, baseYear + 1);

                } else if (selectedYear > baseYear) {
                    if (selectedYear != lastYear) {
                        selectedMonth = 1;
                        selectedDay = 1;
                        loadDateLists(baseYear, baseYear + 1);

                    } else if (selectedMonth != lastMonth) {
                        selectedDay = 1;
                        loadDateLists(baseYear, baseYear + 1);

                    }
                } else if (selectedMonth > baseMonth) {
                    if (selectedMonth != lastMonth) {
                        selectedDay = 1;
                        loadDateLists(baseYear, baseYear + 1);
                    }
                }
                // These are recorded after the adjustments, so the next callback compares against
                // the settled values.
                lastYear = selectedYear;
                lastMonth = selectedMonth;
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }


        /**
         * selectedYear must lie between startYear and endYear, or the year wheel index falls
         * outside the list. The day list is built from the current selectedMonth and selectedYear,
         * not from the arguments.
         */
        public void loadDateLists(int startYear, int endYear) {
            years = new ArrayList<String>();
            days = new ArrayList<String>();
            months = new ArrayList<String>();
            for (int i = startYear; i <= endYear; i++) {
                years.add(i + "年");
            }
            for (int i = 1; i <= 12; i++) {
                months.add(i + "月");
            }
            updateDayCount(selectedMonth, selectedYear);
            yearView.setArrayList(years);
            monthView.setArrayList(months);
            dayView.setArrayList(days);
            yearView.setCurrentItem(selectedYear - startYear);
            monthView.setCurrentItem(selectedMonth - 1);
            dayView.setCurrentItem(selectedDay - 1);
        }


        /**
         * This clears and refills the existing days list, so loadDateLists must have created it
         * first. February gets 29 days in a leap year and 28 otherwise.
         */
        private void updateDayCount(int month, int year) {
            days.clear();
            switch (month) {
                case 2:
                    if (isLeapYear(year)) {
                        addDays(29);
                    } else {
                        addDays(28);
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    addDays(30);
                    break;
                default:
                    addDays(31);
                    break;
            }
        }

        private boolean isLeapYear(int year) {
            // Gregorian rule: 1900 is divisible by 100 but not by 400, so it is not a leap year,
            // while 2000 is.
            return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
        }

        private void addDays(int count) {
            DecimalFormat nf = new DecimalFormat("00");
            for (int i = 0; i < count; ++i) {
                // Day labels are zero-padded, so the first is 01日.
                days.add(nf.format(i + 1) + "日");
            }
        }


        class DateSelectCancelListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        }


        class DateSelectSubmitListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the callback runs. Month and day are padded to
                // two digits, so year Y, month 3, day 7 becomes "Y-03-07".
                dialog.cancel();
                String month = selectedMonth < 10 ? "0" + selectedMonth : "" + selectedMonth;
                String day = selectedDay < 10 ? "0" + selectedDay : "" + selectedDay;
                String dateStr = selectedYear + "-" + month + "-" + day;

                if (null != selectListener) {
                    selectListener.onDateSelected(dateStr);
                }
            }
        }

        private DateSelectListener selectListener;

        /**
         * Returns the builder so the call can be chained with show2.
         */
        public DateSelectBuilder setSelectListener(DateSelectListener selectListener) {
            this.selectListener = selectListener;
            return this;
        }

        /**
         * The dialog is created in the constructor and is final, so this null check always passes.
         */
        public void show2() {
            if (dialog != null) {
                dialog.show();
            }
        }

    }


    public interface DateSelectListener {
        void onDateSelected(String date);
    }
}
