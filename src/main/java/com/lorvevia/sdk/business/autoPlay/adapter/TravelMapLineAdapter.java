/*
 * Lists map travel routes, one row per TravelMapLineData.Content. Each row shows the route title,
 * a 1-based index such as "1、", a selection icon, and a nested horizontal list fed with the
 * route's days. Tapping a row toggles a single selection held in selectedPosition and reports it
 * to an optional OnItemSelectListener. It then rebinds every row, so only the chosen row shows the
 * selected icon.
 */
package com.lorvevia.sdk.business.autoPlay.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.TravelMapLineData;

import java.util.ArrayList;

public class TravelMapLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * -5 means no row is selected; it can never equal a real position, which starts at 0.
     */
    public int selectedPosition = -5;
    private ArrayList<TravelMapLineData.Content> lineContents = new ArrayList<>();
    private OnItemSelectListener listener;
    private final Context context;

    public TravelMapLineAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_travel_map_day_line, parent, false);

        return new TravelMapLineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((TravelMapLineViewHolder) holder).nameView.setText(lineContents.get(position).title);
        ((TravelMapLineViewHolder) holder).countView.setText((position + 1) + "、");

        ((TravelMapLineViewHolder) holder).spotAdapter.setRoutes(lineContents.get(position).days);

        // Both icons are set on every bind so that a recycled holder does not keep the previous
        // row's icon.
        if (selectedPosition == position) {

            ((TravelMapLineViewHolder) holder).selectIcon.setBackgroundResource(R.mipmap.ic_spot_line_select);

        }else {

            ((TravelMapLineViewHolder) holder).selectIcon.setBackgroundResource(R.mipmap.ic_spot_line_select_none);
        }



        ((TravelMapLineViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((TravelMapLineViewHolder) holder).selectIcon.setVisibility(View.VISIBLE);

                // Tapping the selected row clears the selection; tapping any other row moves the
                // selection there. For example, tapping row 2 sets selectedPosition to 2, and
                // tapping row 2 again sets it back to -5.
                if (selectedPosition == position) {

                    if (null != listener) {
                        // The listener receives the holder's current adapter position, while
                        // selectedPosition stores the captured bind position.
                        listener.onItemDeselected(v, holder.getAdapterPosition());
                    }
                    selectedPosition = -5;
                } else {
                    if (null != listener) {
                        listener.onItemSelected(v, holder.getAdapterPosition());
                    }
                    selectedPosition = position;
                }
                // Rebinds all rows so the previously selected row switches back to the unselected
                // icon.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return lineContents.size();
    }

    /**
     * Replaces the list but leaves selectedPosition as it is, so an index chosen on the old list
     * still highlights that row index in the new one.
     */
    public void setData(ArrayList<TravelMapLineData.Content> days) {
        this.lineContents = days;
        notifyDataSetChanged();
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.listener = onItemSelectListener;
    }


    /**
     * Receives one of these two callbacks per row tap, depending on whether the tap selected or
     * cleared that row.
     */
    public interface OnItemSelectListener {

        void onItemSelected(View view, int position);
        void onItemDeselected(View view, int position);
    }


    public class TravelMapLineViewHolder extends RecyclerView.ViewHolder{

        private final LinearLayout layout;
        private final ImageView selectIcon;
        private final TextView nameView;
        private final TextView countView;
        private final RecyclerView spotList;
        private final RouteAdapter spotAdapter;


        /**
         * Each row builds its own horizontal RecyclerView with its own RouteAdapter;
         * onBindViewHolder passes it the route's days through setRoutes.
         */
        private TravelMapLineViewHolder(View view) {
            super(view);


            layout = (LinearLayout) itemView.findViewById(R.id.ll_all);

            selectIcon = (ImageView) view.findViewById(R.id.iv_select);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            // Draws the route name bold through the paint, without changing the typeface.
            nameView.getPaint().setFakeBoldText(true);
            countView = (TextView) view.findViewById(R.id.tv_count);

            spotList = (RecyclerView) view.findViewById(R.id.rcv_poi_hot);

            LinearLayoutManager hotLayoutManager = new LinearLayoutManager(context);

            hotLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            spotList.setLayoutManager(hotLayoutManager);

            spotAdapter = new RouteAdapter(context);

            spotList.setAdapter(spotAdapter);
        }
    }
}
