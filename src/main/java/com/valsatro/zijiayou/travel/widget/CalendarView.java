/*
 * Each setData call throws away every title and grid and builds them again, so monthAdapters
 * always matches the grids on screen, month by month in display order. Every adapter gets its own
 * MonthListener bound to it. When an adapter reports a position, its listener clears all other
 * months. When an adapter reports a date, its listener hands that date on to the single
 * OnDateSelectListener.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.travel.adapter.CalendarAdapter;
import com.ixvevik.sineo.library.bean.Price;
import com.ixvevik.sineo.library.util.CalendarDateUtil;
import com.ixvevik.sineo.library.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 出游日期日历: one "yyyy年M月" title and one seven-column CalendarAdapter grid per month, from
 * the month of the first price range to the month of the last one. Only one day can be selected
 * across all months; the selected date ("yyyy-MM-dd") goes to the OnDateSelectListener.
 */
public class CalendarView extends LinearLayout {

    /**
     * Told the "yyyy-MM-dd" date the user picked.
     */
    public interface OnDateSelectListener {
        void onDateSelected(String date);
    }

    /**
     * One adapter per shown month, in display order; MonthListener walks this list to clear every
     * month but the one picked in.
     */
    private final List<CalendarAdapter> monthAdapters = new ArrayList<>();
    /**
     * May stay null; picks are then silently not reported.
     */
    private OnDateSelectListener dateSelectListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.dateSelectListener = listener;
    }

    /**
     * Rebuilds the months for these prices (null or empty gives the current month without
     * prices). selectedDate, if any, is drawn as selected.
     */
    public void setData(List<Price> prices, String selectedDate) {
        // Views and adapters are dropped together, since an adapter left in the list after its
        // grid is gone would still be reached by MonthListener.
        removeAllViews();
        monthAdapters.clear();
        Date startDate = CalendarDateUtil.getStartDate(prices);
        int monthSpan = CalendarDateUtil.getMonthSpan(prices);
        for (int i = 0; i < monthSpan; i++) {
            // A fresh Calendar for each month, pinned to the 1st before i months are added, so the
            // adapter always gets the first day of its month; e.g. a start of 15 March with i = 2
            // gives 1 May.
            Calendar month = Calendar.getInstance();
            month.setTime(startDate);
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.add(Calendar.MONTH, i);

            TextView titleView = new TextView(getContext());
            titleView.setText(CalendarDateUtil.getYearMonthAfter(startDate, i));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            titleView.setGravity(Gravity.CENTER);
            // 10dp converted to pixels for the screen density, e.g. 30px at density 3.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            titleView.setPadding(0, padding, 0, padding);
            addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            GridView gridView = new NoScrollGridView(getContext());
            // Seven columns, one per weekday.
            gridView.setNumColumns(7);
            // A transparent selector hides the grid's default press highlight.
            gridView.setSelector(android.R.color.transparent);
            CalendarAdapter adapter = new CalendarAdapter(getContext(), month, selectedDate, prices);
            // The passed date is marked in its month's grid; this makes it draw as selected.
            if (selectedDate != null) {
                adapter.setRangeMode(true);
            }
            // The listener keeps its own adapter so it can leave that one alone when clearing.
            adapter.setOnMonthSelectedListener(new MonthListener(adapter));
            monthAdapters.add(adapter);
            gridView.setAdapter(adapter);
            addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * A pick in one month clears the selection in every other month before it is reported.
     */
    private class MonthListener implements CalendarAdapter.OnMonthSelectedListener {
        /**
         * The adapter this listener was attached to; the only one not cleared on a pick.
         */
        private final CalendarAdapter owner;

        MonthListener(CalendarAdapter owner) {
            this.owner = owner;
        }

        @Override
        public void onPositionSelected(int month) {
            // Every other month leaves range mode and drops its selection, so only one day stays
            // marked across all months.
            for (CalendarAdapter adapter : monthAdapters) {
                if (adapter != owner) {
                    adapter.setRangeMode(false);
                    adapter.clearSelection();
                }
            }
        }

        @Override
        public void onDateSelected(String result) {
            // With no listener set the date is dropped.
            if (dateSelectListener != null) {
                dateSelectListener.onDateSelected(result);
            }
        }
    }
}
