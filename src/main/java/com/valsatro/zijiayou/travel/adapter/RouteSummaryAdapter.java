/*
 * Lists trip days, each shown as "Day<step>：" followed by the day's title. Row data comes from the
 * steps list, which setSteps sets before redrawing; the row count comes from the base adapter's
 * list.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.TripDay;

import java.util.List;

public class RouteSummaryAdapter extends EasyRecyclerViewAdapter {

    private List<TripDay> steps;

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.route_summary_item};
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, int position) {
        TextView dayTextView = (TextView) holder.getView(R.id.day_tv);
        TextView contentTextView = (TextView) holder.getView(R.id.content_tv);
        // When steps is null or empty, the row's text is left unchanged. Example: step 3 shows
        // "Day3：" and then its title.
        if (steps != null && steps.size() > 0) {
            dayTextView.setText("Day" + steps.get(position).getStep() + "：");
            contentTextView.setText(steps.get(position).getTitle());
        }

    }

    public void setSteps(List<TripDay> steps) {
        this.steps = steps;
        notifyDataSetChanged();
    }
}
