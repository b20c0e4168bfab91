/*
 * Shows the entries of a personal menu as a three-column grid of square cells. Each cell has a
 * title from the list and an icon chosen by its position. The cell at position 4 also carries an
 * unread badge. setUnreadCount stores the count and rebinds only that cell.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;

public class MineAdapter extends EasyRecyclerViewAdapter {
    
    private Context context;
    private final int screenWidth;
    
    private int unreadCount;
    
    public MineAdapter(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width of the default display in pixels, used to size each cell.
        screenWidth = wm.getDefaultDisplay().getWidth();
    }
    
    @Override public int[] getItemLayouts() {
        return new int[] { R.layout.item_mine };
    }
    
    @Override public void onBindItem(EasyRecyclerViewHolder easyRecyclerViewHolder, int position) {
        LinearLayout linearLayout = (LinearLayout) easyRecyclerViewHolder.getView(R.id.mine_linear);
        // A third of the width in both directions, so on a 1080px screen each cell is 360 by 360.
        int itemWidth = screenWidth / 3;
        int itemHeight = screenWidth / 3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(lp);
        // Every list element must be a String title.
        final String title = (String) getList().get(position);
        ImageView iconImageView = (ImageView) easyRecyclerViewHolder.getView(R.id.img_icon);
        TextView titleTextView = (TextView) easyRecyclerViewHolder.getView(R.id.tv_title);
        TextView unreadTextView = (TextView) easyRecyclerViewHolder.getView(R.id.tv_unread);

        // A default icon that bindIcon replaces for positions 0 to 5; later positions keep it.
        iconImageView.setBackgroundResource(R.mipmap.ic_wallet);
        titleTextView.setText(title);

        bindIcon(iconImageView, position);
        bindUnread(unreadTextView, position);
    }


    public void setUnreadCount(int count) {
        unreadCount = count;
        // Position 4 is the only cell that bindUnread fills, so only that cell is rebound.
        notifyItemChanged(4);
    }

    private void bindUnread(TextView textView, int position) {
        if (position == 4) {
            if (unreadCount != 0) {
                textView.setVisibility(View.VISIBLE);
                // Counts below 100 are shown as they are and 100 or more as 99+, so 42 gives "42"
                // and 150 gives "99+". A count of zero hides the badge.
                textView.setText(unreadCount < 100 ? "" + unreadCount : "99+");
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    private void bindIcon(ImageView iconImageView, int position) {
        switch (position) {
            case 0:
                iconImageView.setBackgroundResource(R.mipmap.ic_order);
                break;
            case 1:
                iconImageView.setBackgroundResource(R.mipmap.ic_collec);
                break;
            case 2:
                iconImageView.setBackgroundResource(R.mipmap.ic_mytrip);
                break;
            case 3:
                iconImageView.setBackgroundResource(R.mipmap.ic_comment);
                break;
            case 4:
                iconImageView.setBackgroundResource(R.mipmap.ic_news);
                break;
            case 5:
                iconImageView.setBackgroundResource(R.mipmap.ic_setting);
                break;
        }
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }
}
