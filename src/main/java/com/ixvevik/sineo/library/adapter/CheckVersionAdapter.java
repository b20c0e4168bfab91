/*
 * Shows a numbered list of version notes, one text row per item, all using one layout and one view
 * type. The row count comes from the adapter list, while the text comes from the separate items
 * list set through setItems, so items needs at least as many entries as rows.
 */
package com.ixvevik.sineo.library.adapter;

import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.ixvevik.sineo.library.R;

import java.util.List;

public class CheckVersionAdapter extends EasyRecyclerViewAdapter {

    private List items;

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_check_version};
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, int position) {
        TextView tv = (TextView) holder.getView(R.id.item_check_version_content);
        // Position 0 with item "fix login" shows "1 . fix login"; each element must be a String
        // for the cast.
        tv.setText((position + 1) + " . " + (String) items.get(position));
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    public CheckVersionAdapter setItems(List items) {
        this.items = items;
        return this;
    }

    /**
     * Sets the adapter list, which gives the row count; rows bind from items (setItems).
     */
    public void setVersionList(List versions) {
        setList(versions);
    }
}
