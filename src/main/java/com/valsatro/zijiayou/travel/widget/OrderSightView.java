/*
 * Builds an order form for a trip, grouped by day, then by sight, then by ticket product, and lets
 * the user adjust each ticket count. bindDates inflates one block per day and calls bindSights for
 * each day's sights, and bindSights calls bindTickets for each sight's products. Every product
 * that is not null is recorded in tickets as a TicketHolder, which pairs it with its ChangeNumView
 * stepper. The shared OrderSightListener then writes stepper changes straight back into the beans'
 * select_num. Turning the clear toggle on sets every tracked count to zero, and adding a ticket
 * afterwards turns the toggle off again. getSightList hands back the same bean list with the
 * edited counts.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.ui.activity.SightDetailActivity;
import com.ixvevik.sineo.library.data.bean.DaySightBean;
import com.ixvevik.sineo.library.util.CalendarDateUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderSightView extends LinearLayout {

    private Context context;
    private List<DaySightBean> dayList;
    private LinearLayout container;
    private final ToggleButton clearToggle;
    private List<TicketHolder> tickets;

    public OrderSightView(Context context) {
        this(context, null);
    }

    public OrderSightView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderSightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The view stays hidden until bindDates receives a non-empty list.
        this.setVisibility(View.GONE);
        this.setOrientation(LinearLayout.VERTICAL);
        tickets = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.order_sight_view, this);
        container = (LinearLayout) view.findViewById(R.id.item_ll);
        clearToggle = (ToggleButton) view.findViewById(R.id.clear_tb);
        // The no-argument listener carries no sight or ticket, so only its onCheckedChanged is
        // used for the toggle.
        clearToggle.setOnCheckedChangeListener(new OrderSightListener());
    }

    public void bindDates(List<DaySightBean> dayList, String startDate, int adultNum, int childNum) {
        // With null or empty input the method returns before doing anything, so earlier content
        // and visibility stay as they were.
        if (dayList == null || dayList.size() == 0) return;
        this.dayList = dayList;
        this.setVisibility(View.VISIBLE);
        container.removeAllViews();
        for (int i = 0; i < dayList.size(); i++) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.order_sight_view_date, null);
            LinearLayout dateContainer = (LinearLayout) contentView.findViewById(R.id.item_content_ll);
            TextView dateTextView = (TextView) contentView.findViewById(R.id.date_tv);
            // The date label for day i comes from CalendarDateUtil, given startDate and the offset
            // i.
            String dateString = CalendarDateUtil.getMonthDayAfter(startDate, i);
            dateTextView.setText(dateString);
            DaySightBean day = dayList.get(i);
            if (day != null) {
                List<DaySightBean.Sight> sight_list = day.getSights();
                bindSights(adultNum, childNum, dateContainer, sight_list);
            }

            container.addView(contentView);
        }
    }

    private void bindSights(int adultNum, int childNum, LinearLayout dateContainer, List<DaySightBean.Sight> sight_list) {
        if (sight_list == null || sight_list.size() <= 0) return;
        for (int j = 0; j < sight_list.size(); j++) {
            View sightView = LayoutInflater.from(context).inflate(R.layout.order_sight_view_date_sight, null);
            LinearLayout sightContainer = (LinearLayout) sightView.findViewById(R.id.ticket_ll);
            ImageView image = (ImageView) sightView.findViewById(R.id.space_line_iv);
            SimpleDraweeView imageView = (SimpleDraweeView) sightView.findViewById(R.id.item_image_iv);
            TextView textView = (TextView) sightView.findViewById(R.id.sight_name);
            int length = sight_list.size();
            // The separator line is hidden only under the last sight; for example, with three
            // sights it shows under indexes 0 and 1 and is hidden at 2.
            image.setVisibility((j == length - 1) ? View.GONE : View.VISIBLE);

            DaySightBean.Sight sight = sight_list.get(j);
            // A null sight is skipped, and its inflated view is never attached.
            if (sight == null) continue;
            textView.setText(sight.getSight_name());
            imageView.setImageURI(sight.getImage_url());

            List<DaySightBean.Sight.Product> sight_products = sight.getSight_products();
            // The listener carries this sight's id, and onClick opens the detail screen only when
            // the click comes from item_image_iv.
            imageView.setOnClickListener(new OrderSightListener(sight.getSight_id()));

            bindTickets(adultNum, childNum, dateContainer, sightView, sightContainer, sight_products);
        }
    }

    private void bindTickets(int adultNum, int childNum, LinearLayout dateContainer, View sightView, LinearLayout sightContainer, List<DaySightBean.Sight.Product> sight_products) {
        if (sight_products == null || sight_products.size() <= 0) return;
        for (int k = 0; k < sight_products.size(); k++) {
            TicketHolder holder = new TicketHolder();
            View ticketView = LayoutInflater.from(context).inflate(R.layout.order_sight_view_date_sight_ticket, null);
            TextView nameView = (TextView) ticketView.findViewById(R.id.ticket_name);
            holder.numView = (ChangeNumView) ticketView.findViewById(R.id.change_num_view);
            holder.product = sight_products.get(k);
            if (holder.product != null) {
                nameView.setText(holder.product.getProduct_name());
                // The starting count comes from the passenger numbers and overwrites any
                // select_num already on the bean. With adultNum 2 and childNum 1, an adult ticket
                // gets 2, a children's ticket gets 1 and any other type gets 3.
                if (TextUtils.equals(holder.product.getTicket_type(), "TICKET_ADULT")) {
                    holder.product.setSelect_num(adultNum);
                } else if (TextUtils.equals(holder.product.getTicket_type(), "TICKET_CHILDREN")) {
                    holder.product.setSelect_num(childNum);
                } else {
                    holder.product.setSelect_num(adultNum + childNum);
                }
                holder.numView.setNumWithUnit(holder.product.getSelect_num(), "张");
                updateReduceButton(holder.product.getSelect_num(), holder.numView);
                holder.numView.setOnChangeNumClickListener(new OrderSightListener(holder, holder.product));
            }
            sightContainer.addView(ticketView);
            // Only products that are not null are tracked, so the clear loop in onCheckedChanged
            // never meets a null product.
            if (holder.product != null) tickets.add(holder);
        }
        // The sight view is attached to its day here, after its tickets, so because of the early
        // return above, a sight with a null or empty product list is not attached.
        dateContainer.addView(sightView);
    }

    /**
     * The minus button is disabled at zero or below, so the stepper offers no decrease from an
     * empty count.
     */
    private void updateReduceButton(int num, ChangeNumView numView) {
        if (num <= 0) {
            numView.setReduceBtnEnable(false);
        } else {
            numView.setReduceBtnEnable(true);
        }
    }

    /**
     * The toggle is unchecked when a count is raised after a clear. That uncheck calls
     * onCheckedChanged with false, which logs the event and clears nothing.
     */
    private void resetToggle(int num) {
        if (num < 0) return;
        if (clearToggle.isChecked()) {
            clearToggle.setChecked(false);
        }
    }

    /**
     * The holder keeps a stepper together with its product bean, so listeners can update the
     * display and the bean together.
     */
    class TicketHolder {
        ChangeNumView numView;
        DaySightBean.Sight.Product product;
    }

    /**
     * One listener class plays three roles, and which fields are set depends on the constructor:
     * none for the toggle, sightId for the image click, and ticket plus product for a stepper.
     */
    class OrderSightListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ChangeNumView.ChangeNumListener {

        int sightId;
        TicketHolder ticket = null;
        DaySightBean.Sight.Product product;

        public OrderSightListener() {
        }

        public OrderSightListener(int sightId) {
            this.sightId = sightId;
        }

        public OrderSightListener(TicketHolder ticket, DaySightBean.Sight.Product product) {
            this.ticket = ticket;
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.item_image_iv:
                    intent = new Intent(context, SightDetailActivity.class).putExtra("SIGHT_ID", sightId);
                    context.startActivity(intent);
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The statistics event is sent on every toggle change, in both directions, before the
            // checked state is tested.
            StatService.onEvent(context, "trip_ticket_switch", "trip_ticket_switch");
            // Only checking the toggle clears counts; unchecking it leaves the current counts
            // alone.
            if (!isChecked) return;
            for (int i = 0; i < tickets.size(); i++) {
                TicketHolder holder = tickets.get(i);
                holder.product.setSelect_num(0);
                holder.numView.setNumWithUnit(holder.product.getSelect_num(), "张");
                updateReduceButton(holder.product.getSelect_num(), holder.numView);
            }
        }

        @Override
        public void onAddClick(View view) {
            switch (view.getId()) {
                case R.id.change_num_view:
                    // Adding has no upper limit; the count simply goes up by one.
                    int num = product.getSelect_num() + 1;
                    product.setSelect_num(num);
                    ticket.numView.setNumWithUnit(product.getSelect_num(), "张");
                    updateReduceButton(num, ticket.numView);
                    // The count here is at least 1, so the guard in resetToggle passes and a
                    // checked clear toggle is turned off.
                    resetToggle(product.getSelect_num());
                    break;
            }
        }

        @Override
        public void onReduceClick(View view) {
            switch (view.getId()) {
                case R.id.change_num_view:
                    int num = product.getSelect_num();
                    // The count never drops below zero; a press at zero does nothing.
                    if (num <= 0) return;
                    num--;
                    product.setSelect_num(num);
                    ticket.numView.setNumWithUnit(product.getSelect_num(), "张");
                    // Unlike adding, reducing leaves the clear toggle as it is.
                    updateReduceButton(num, ticket.numView);
                    break;
            }
        }
    }

    /**
     * The result is the list passed to bindDates, carrying the counts the user edited, or null if
     * no non-empty list has been bound.
     */
    public List<DaySightBean> getSightList() {
        return dayList;
    }
}
