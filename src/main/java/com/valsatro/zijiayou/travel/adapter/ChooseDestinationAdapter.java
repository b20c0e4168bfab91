/*
 * Shows chosen destinations as fixed-width chips, each with a cancel area that passes its City to
 * DestinationSelectListener. setDestinations replaces the whole list and rebinds.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.City;
import com.ixvevik.sineo.library.util.DensityUtil;

import java.util.List;

public class ChooseDestinationAdapter extends EasyRecyclerViewAdapter {

    private Context context;
    private DestinationSelectListener destinationListener;

    public ChooseDestinationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_choose_destination};
    }

    @Override
    public int getItemType(int i) {
        return 0;
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder viewHolder, int position) {
        LinearLayout relativeLayout = (LinearLayout) viewHolder.getView(R.id.relative_destination_result);
        // Each chip is forced to 100dp wide and the full parent height, replacing the layout's own
        // params on every bind.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 100), ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        final City destinationDesc = (City) getList().get(position);
        TextView history_destination = (TextView) viewHolder.getView(R.id.tv_destination);
        LinearLayout cancel_destination = (LinearLayout) viewHolder.getView(R.id.tv_destination_cancel);
        // For a null entry, the text and cancel listener are left as they were.
        if (destinationDesc != null) {
            history_destination.setText(destinationDesc.getName());
            cancel_destination.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // destinationListener must be set via setDestinationListener before a cancel
                    // tap; the final local lets the click handler reach this row's City.
                    destinationListener.onDestinationSelected(destinationDesc);
                }
            });
        }
    }

    /**
     * 重写list
     *
     * @param list 传进来的地址历史
     */
    public void setDestinations(List list) {
        // Clears first, so afterwards only the given destinations remain.
        getList().clear();
        getList().addAll(list);
        notifyDataSetChanged();
    }

    // 区域移除后的回调
    public interface DestinationSelectListener {
        /**
         * Receives the City whose cancel area was tapped.
         */
        void onDestinationSelected(City city);
    }

    public void setDestinationListener(DestinationSelectListener destinationListener) {
        this.destinationListener = destinationListener;
    }
}
