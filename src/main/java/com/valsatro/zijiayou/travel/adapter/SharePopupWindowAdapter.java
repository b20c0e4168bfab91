/*
 * Binds share-target rows, each with an icon and a name. Row data comes from the
 * ShareActivity.ShareItem list set by setShareItems, and the row count from the base adapter's
 * list, so shareItems needs an entry at every row index.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.ui.activity.ShareActivity;

import java.util.ArrayList;

public class SharePopupWindowAdapter extends EasyRecyclerViewAdapter {

    private ArrayList<ShareActivity.ShareItem> shareItems;

    private Context context;

    public void setShareItems(ArrayList<ShareActivity.ShareItem> shareItems) {
        // Stores the list without redrawing.
        this.shareItems = shareItems;
    }

    public SharePopupWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_share};
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.share_icon);
        TextView title = (TextView) holder.getView(R.id.share_title);
        // getResID is passed to setImageResource, so it must be a drawable resource id.
        icon.setImageResource(shareItems.get(position).getResID());
        title.setText(shareItems.get(position).getName());
    }
}
