package com.valsatro.zijiayou.travel.adapter;

import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.ExtraBean;

import java.util.List;

/**
 * Rows of name and description taken from ExtraBean items.
 */
public class NameDescriptionAdapter extends EasyRecyclerViewAdapter {
    
    private List<ExtraBean> items;
    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_cost_detail_name_description};
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder easyRecyclerViewHolder, int position) {
        // Re-read on every bind, so rows follow the current contents of getList(). Every element
        // must be an ExtraBean.
        items=getList();
        ((TextView)easyRecyclerViewHolder.getView(R.id.item_name_textview))
                .setText(items.get(position).getName());
        ((TextView)easyRecyclerViewHolder.getView(R.id.item_description_textview))
                .setText(items.get(position).getDescription());
    }
    @Override
    public int getItemType(int position) {
        return 0;
    }

    /**
     * Sets the rows (the adapter list read back through getList()); null shows none; redraws.
     */
    public void setData(List data) {
        setList(data);
    }
}
