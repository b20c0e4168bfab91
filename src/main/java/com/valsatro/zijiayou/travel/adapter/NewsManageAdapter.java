/*
 * Shows a list of title rows, each with an unread badge. Counts for positions 0 to 3 are stored in
 * four int fields. Each setter stores its count and rebinds only its own row, and setBadge then
 * hides a zero count or shows the number capped at "99+". Rows past position 3 get no badge update
 * from this adapter.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;

import java.util.List;

/**
 * 消息首页适配器
 */
public class NewsManageAdapter extends EasyRecyclerViewAdapter {


    private int firstBadge;

    private int secondBadge;

    private int thirdBadge;

    private int fourthBadge;

    private Context context;


    /**
     * 构造方法
     *
     * @param context 上下文场景
     */

    public NewsManageAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_news_manage};
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, int position) {
        // List entries must be Strings, since the row title is the list entry itself.
        String title = (String) getList().get(position);
        ImageView iconImageView = (ImageView) holder.getView(R.id.img_icon);
        TextView titleTextView = (TextView) holder.getView(R.id.tv_title);
        TextView unreadTextView = (TextView) holder.getView(R.id.tv_unread);
        // The icon is hidden on every row.
        iconImageView.setVisibility(View.GONE);
        titleTextView.setText(title);
        // Maps position 0 to firstBadge through position 3 to fourthBadge; any other position
        // leaves the badge view as it was.
        switch (position) {
            case 0:
                setBadge(unreadTextView, firstBadge);
                break;
            case 1:
                setBadge(unreadTextView, secondBadge);
                break;
            case 2:
                setBadge(unreadTextView, thirdBadge);
                break;
            case 3:
                setBadge(unreadTextView, fourthBadge);
                break;
        }

    }


    private void setBadge(TextView theBadge, int badgeNumber) {
        if (badgeNumber != 0) {
            theBadge.setVisibility(View.VISIBLE);
            // Examples: 7 shows "7", 99 shows "99", 100 shows "99+"; a negative count is non-zero
            // and shows as its number.
            theBadge.setText(badgeNumber < 100 ? "" + badgeNumber : "99+");
        } else {
            theBadge.setVisibility(View.GONE);
        }
    }

    public void setFirstBadge(int badge) {
        this.firstBadge = badge;
        // Each badge setter notifies only the position its field is read from in onBindItem.
        notifyItemChanged(0);
    }


    public void setSecondBadge(int secondBadge) {
        this.secondBadge = secondBadge;
        notifyItemChanged(1);
    }

    public void setThirdBadge(int thirdBadge) {
        this.thirdBadge = thirdBadge;
        notifyItemChanged(2);
    }


    public void setFourthBadge(int fourthBadge) {
        this.fourthBadge = fourthBadge;
        notifyItemChanged(3);
    }

    /**
     * Sets the rows: one title per entry (the adapter list); redraws.
     */
    public void setTitles(List titles) {
        setList(titles);
    }
}
