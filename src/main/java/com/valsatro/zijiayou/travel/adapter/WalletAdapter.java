/*
 * Lays out a row of three wallet cells, each taking a third of the screen width. Each cell shows
 * its title from the adapter list and a figure chosen by position: balance, coupon count or
 * points. The figures come in through their setters, each of which refreshes every cell. The list
 * order must therefore be balance, coupons, points for the titles to match the figures.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;

/**
 * @Description 我的钱包
 */

public class WalletAdapter extends EasyRecyclerViewAdapter {

    private final int itemMargin = 25;
    /**
     * Read once in the constructor, in pixels, from the default display.
     */
    private final int screenWidth;
    private int balance; //余额
    private int couponCount; //优惠券
    private int pointCount; //积分
    private Context context;

    public WalletAdapter(Context context) {
        this.context = context;
        screenWidth = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{
                R.layout.item_wallet
        };
    }


    @Override
    public void onBindItem(EasyRecyclerViewHolder easyRecyclerViewHolder, int i) {
        LinearLayout linearLayout = (LinearLayout) easyRecyclerViewHolder.getView(R.id.wallet_linear);
        View lineView = easyRecyclerViewHolder.getView(R.id.line);
        // Integer division, so a 1080-pixel screen gives 360 per cell and any remainder is left
        // unused.
        int itemWidth = screenWidth / 3;
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(itemLayoutParams);
        // The first cell hides its separator line but keeps its space by using INVISIBLE rather
        // than GONE; later cells show the line.
        if (i == 0) {
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        String title = (String) getList().get(i);
        TextView titleView = (TextView) easyRecyclerViewHolder.getView(R.id.tv_title);
        titleView.setText(title);
        TextView countView = (TextView) easyRecyclerViewHolder.getView(R.id.tv_count);
        // Positions past 2 leave the count text as the layout or an earlier bind set it.
        switch (i) {
            case 0:
                countView.setText("¥" + balance);
                break;
            case 1:
                countView.setText(couponCount + "");
                break;
            case 2:
                countView.setText(pointCount + "");
                break;
        }
    }

    @Override
    public int getItemType(int i) {
        return 0;
    }

    /**
     * Each setter triggers a full rebind, so setting all three values causes three refreshes.
     */
    public void setBalance(int balance) {
        this.balance = balance;
        notifyDataSetChanged();
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
        notifyDataSetChanged();
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
        notifyDataSetChanged();
    }
}
