/*
 * Binds CustomCost rows to a single layout that shows a title, a price and a description; setData
 * replaces the rows through the base setList.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.data.bean.CustomCost;

import java.util.List;

public class CustomCostAdapter extends EasyRecyclerViewAdapter {
    private Context context;

    public CustomCostAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_custom_cost_detail};
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, int position) {
        CustomCost model = (CustomCost) getList().get(position);
        ((TextView) holder.getView(R.id.tv_title)).setText(model.getTitle());
        ((TextView) holder.getView(R.id.tv_price)).setText("¥" + (int) model.getAmount());
        ((TextView) holder.getView(R.id.tv_description)).setText(model.getDescription());
    }

    /**
     * Sets the cost rows (the adapter list); redraws.
     */
    public void setData(List data) {
        setList(data);
    }
}
