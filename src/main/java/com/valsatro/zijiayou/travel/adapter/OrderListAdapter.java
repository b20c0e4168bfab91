/*
 * Binds order rows, each with a strip of action buttons. The base adapter list, set by
 * updateOrders(List), gives the row count. The orders field, set by setOrders or
 * updateOrders(List, int), supplies each row's data, so it must have an entry for every row. For
 * each row, OrderActionHelper turns status, traveler count and comment flag into actions. Each
 * action becomes a styled TextView whose click sends the row position and action type to the
 * listener.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.OrderBean;
import com.ixvevik.sineo.library.util.DensityUtil;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.OrderActionHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends EasyRecyclerViewAdapter {

    private List<OrderBean> orders;

    private Context context;

    /**
     * Called from every action button's click without a null check.
     */
    private OnOrderActionClickListener listener;

    public void setOrders(List orders) {
        this.orders = orders;
    }

    /**
     * Replaces the data list and rebinds only the given row; the row count is unchanged.
     */
    public void updateOrders(List orders, int position) {
        this.orders = orders;
        notifyItemChanged(position);
    }

    /**
     * Sets the adapter list, which gives the row count, and redraws; rows bind from orders
     * (setOrders).
     */
    public void updateOrders(List orders) {
        setList(orders);
    }

    public OrderListAdapter(Context context, OnOrderActionClickListener listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_my_order};
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, final int position) {
        bindOrderActions(holder,position);
    }


    private void bindOrderActions(EasyRecyclerViewHolder holder, final int position) {
        // Logs every bound order's toString before binding it.
        LogUtil.log("dataList.get(position) =" + orders.get(position).toString());
        TextView textView = (TextView) holder.getView(R.id.order_status_textview);
        textView.setText(orders.get(position).getStatus_name());
        textView = (TextView) holder.getView(R.id.order_name_textview);
        textView.setText(orders.get(position).getProduct_name());
        textView = (TextView) holder.getView(R.id.order_id_textview);
        // Concatenating with "" passes text to setText, never the int overload that treats its
        // argument as a resource id.
        textView.setText(orders.get(position).getOrder_id() + "");
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.item_travel_package_mark_layout);
        ArrayList<OrderActionHelper.OrderAction> actionsList = OrderActionHelper.buildActions(orders.get(position).getStatus(), orders.get(position).getTraveler_num(), orders.get(position).getComment_on());
        // A single LayoutParams object is shared by all buttons in this row, each with a 10dp left
        // margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtil.dip2px(context, 10.0F), 0, 0, 0);
        // The buttons are cleared first because a recycled row still holds the previous order's
        // buttons, which would otherwise pile up.
        linearLayout.removeAllViews();
        for (int i = 0; i < actionsList.size(); i++) {
            TextView markTextView = new TextView(context);
            OrderActionHelper.OrderAction orderAction =  actionsList.get(i);
            styleActionButton(context, orderAction.getActionColor(), markTextView);
            markTextView.setText(orderAction.getActionName());
            // Copied to a final local so each anonymous listener captures its own action type,
            // along with the position bound here.
            final String actionType =  orderAction.getActionType();
            markTextView.setLayoutParams(layoutParams);
            markTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOrderAction(position,actionType);
                }
            });
            linearLayout.addView(markTextView);
        }

    }

    public static void styleActionButton(Context context, int actionColor, TextView actionButtonTextView) {
        // The base style is applied first and the colour case then overrides it; colours other
        // than 1 and 2 keep the base background and the default text colour.
        applyBaseStyle(context,actionButtonTextView);
        switch (actionColor) {
            // Colour 1 gives the red button shape and red text; colour 2 gives the plain shape and
            // dark text.
            case 1: {
                actionButtonTextView.setBackgroundResource(R.drawable.shape_order_action_button_red);
                actionButtonTextView.setTextColor(actionButtonTextView.getResources().getColor(R.color.color_red_00));
                break;
            }
            case 2: {
                actionButtonTextView.setBackgroundResource(R.drawable.shape_order_action_button);
                actionButtonTextView.setTextColor(actionButtonTextView.getResources().getColor(R.color.color_black_1C));
                break;
            }
            default: {
                break;
            }
        }
    }

    private static void applyBaseStyle(Context context, TextView actionButtonTextView) {
        actionButtonTextView.setTextSize(12.0F);
        actionButtonTextView.setSingleLine();
        actionButtonTextView.setEllipsize(TextUtils.TruncateAt.END);
        actionButtonTextView.setBackgroundResource(R.drawable.shape_order_action_button);
        // Each button is 30dp tall with 10dp side padding, single-line text ellipsized at the end,
        // and 12sp text.
        actionButtonTextView.setHeight(DensityUtil.dip2px(context, 30.0F));
        actionButtonTextView.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(context, 10.0F);
        actionButtonTextView.setPadding(padding, 0, padding, 0);
    }

    public interface OnOrderActionClickListener {
        /**
         * itemNumber is the adapter position captured at bind time; action is the OrderAction's
         * type string.
         */
        void onOrderAction(int itemNumber, String action);
    }

}
