/*
 * A vertical list of cost_ticket_view rows, where every row comes from the same layout. Two rows
 * are inflated at construction, and addTickets appends more.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valsatro.zijiayou.R;

/**
 * des: 费用中的门票列表
 */
public class CostTicketView extends LinearLayout {
    private Context context;

    public CostTicketView(Context context) {
        this(context, null);
    }

    public CostTicketView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CostTicketView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.setOrientation(VERTICAL);
        // Every instance starts with two rows, even if it is inflated from XML.
        addTickets(2);
    }

    public void addTickets(int nums) {
        // Each call appends nums new rows; zero or a negative count adds none.
        for (int i = 0; i < nums; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.cost_ticket_view, null);
            this.addView(view);
        }
    }

}
