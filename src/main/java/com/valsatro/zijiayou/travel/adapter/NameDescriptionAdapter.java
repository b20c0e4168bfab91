package com.valsatro.zijiayou.travel.adapter;

import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.model.bean.NameDescription;

import java.util.List;

/**
 * Rows of name and description taken from NameDescription items.
 */
public class NameDescriptionAdapter extends EasyRecyclerViewAdapter {
    
    private List<NameDescription> items;
    @Override
    public int[] d() {
        return new int[]{R.layout.item_cost_detail_name_description};
    }

    @Override
    public void a(EasyRecyclerViewHolder easyRecyclerViewHolder, int position) {
        // Re-read on every bind, so rows follow the current contents of c(). Every element must be
        // a NameDescription.
        items=c();
        ((TextView)easyRecyclerViewHolder.a(R.id.item_name_textview))
                .setText(items.get(position).getName());
        ((TextView)easyRecyclerViewHolder.a(R.id.item_description_textview))
                .setText(items.get(position).getDescription());
    }
    @Override
    public int c(int position) {
        return 0;
    }

}
