/*
 * Shows one row per ticket category, with its name, its price and a quantity stepper, and stores
 * each chosen count in the category objects it was given. setData inflates the rows and keeps each
 * row's ChangeNumView in numViews. Each row's listener changes select_num on its own
 * ProductCategory, re-enables the add button, then reruns updateReduceButtons over every row.
 * getData returns the list passed to setData, so callers read the updated counts from that list.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.ProductCategory;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.widget.ChangeNumView;

import java.util.ArrayList;
import java.util.List;

public class SightDetailTicketView extends LinearLayout {

    /**
     * This is the same list instance given to setData; the stepper listeners change select_num on
     * its elements in place.
     */
    private List<ProductCategory> tickets;
    /**
     * Holds one stepper per row, in row order, and is rebuilt on each setData call;
     * updateReduceButtons walks this list.
     */
    private List<ChangeNumView> numViews;
    private Context context;

    public SightDetailTicketView(Context context) {
        this(context, null);
    }

    public SightDetailTicketView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SightDetailTicketView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        numViews = new ArrayList<>();
    }


    public void setData(List<ProductCategory> ticketList) {
        // A null or empty list returns early, so the rows already shown and tickets stay as they
        // were.
        if (ticketList == null || ticketList.size() <= 0) {
            return;
        }
        LogUtil.log("sightTicketList =" + ticketList.toString());
        tickets = ticketList;
        // Both are cleared before the rebuild so that numViews always matches the rows on screen.
        removeAllViews();
        numViews.clear();
        for (int i = 0; i < ticketList.size(); i++) {
            TicketViewHolder viewHolder = new TicketViewHolder();
            View view = View.inflate(context, R.layout.sight_detail_ticket_view, null);
            TextView ticketName = (TextView) view.findViewById(R.id.ticket_name);
            TextView ticketPrice = (TextView) view.findViewById(R.id.ticket_price);
            viewHolder.numView = (ChangeNumView) view.findViewById(R.id.ticket_cnv);
            View spaceIv = view.findViewById(R.id.space_iv);
            // The divider is hidden only under the last row.
            spaceIv.setVisibility(i == ticketList.size() - 1 ? View.GONE : View.VISIBLE);
            ProductCategory ticket = ticketList.get(i);
            // A null entry still gets a row and a listener, but keeps the layout's default texts
            // and stepper value.
            if (ticket != null) {
                LogUtil.log("hotelProductsBean=" + ticket.toString());
                if (!TextUtils.isEmpty(ticket.getProduct_name())) {
                    ticketName.setText(ticket.getProduct_name());
                }
                ticketPrice.setText("¥" + ticket.getPrice());
                // The stepper starts from the stored select_num, for example 2 for a category
                // chosen twice before.
                viewHolder.numView.setNumAndText(ticket.getSelect_num(), "");
                setAddBtnStatus(viewHolder.numView);
            }
            viewHolder.numView.setOnChangeNumClickListener(new TicketNumClickListener(viewHolder, ticket));
            addView(view);

            numViews.add(viewHolder.numView);
        }
        //刷新减号按钮可用性
        updateReduceButtons();
    }

    /**
     * Gives the listener a way to reach its row's stepper.
     */
    class TicketViewHolder {
        ChangeNumView numView;

    }

    /**
     * Each instance is tied to one row's stepper and to that row's category.
     */
    private class TicketNumClickListener implements ChangeNumView.OnNumChangeListener {

        private TicketViewHolder holder;
        private ProductCategory ticket;

        public TicketNumClickListener(TicketViewHolder holder, ProductCategory ticket) {
            this.holder = holder;
            this.ticket = ticket;
        }

        @Override
        public void onAddClick(View v) {
            if (ticket == null) {
                return;
            }
            // Example: select_num 2 becomes 3 and the stepper shows 3; no upper limit is applied
            // here.
            int count = ticket.getSelect_num() + 1;
            ticket.setSelect_num(count);
            holder.numView.setNumAndText(ticket.getSelect_num(), "");
            //更新加号按钮
            setAddBtnStatus(holder.numView);
            //刷新减号按钮
            updateReduceButtons();
        }

        @Override
        public void onReduceClick(View v) {
            // The count is read from the category, not from the stepper.
            int count = ticket.getSelect_num();
            // At 0 the tap does nothing: no value changes and the buttons are not refreshed.
            if (count > 0) {//防止负数可能出现问题
                count--;
                ticket.setSelect_num(count);
                holder.numView.setNumAndText(ticket.getSelect_num(), "");
                //更新加号按钮
                setAddBtnStatus(holder.numView);
                //刷新减号按钮
                updateReduceButtons();
            }


        }
    }

    /**
     * Turns the add button on every time, so quantity has no cap at this level.
     */
    private void setAddBtnStatus(ChangeNumView numView) {


        numView.setAddBtnEnable(true);

    }

    /**
     * Every row is recomputed because a listener only knows its own row. Rows at 0 get the minus
     * button turned off, and rows at 1 or more get it turned on.
     */
    private void updateReduceButtons() {
        if (numViews == null) {
            return;
        }
        for (int j = 0; j < numViews.size(); j++) {
            ChangeNumView v = numViews.get(j);
            if (v.getNum() >= 1) {
                v.setReduceBtnEnable(true);
            } else {
                v.setReduceBtnEnable(false);
            }
        }
    }

    /**
     * Returns null until a non-empty list has been set.
     */
    public List<ProductCategory> getData() {
        return tickets;
    }

}
