/*
 * Shows a travel route as one vertical list in which each day header is followed by that day's
 * spots. setRoutes flattens the RouteDay list into the mixed routes list. getItemViewType picks a
 * view type for each entry by checking whether it is a RouteSpots, and onCreateViewHolder inflates
 * the matching layout. onBindViewHolder then casts the entry back to fill in the image, name or
 * day text. Both holder kinds hide their divider on the final entry of the whole list.
 */
package com.lorvevia.sdk.business.autoPlay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.TravelMapLineData;

import java.util.ArrayList;

public class RouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Holds RouteDay and RouteSpots objects side by side, which is why it is typed as Object;
     * every position the adapter reads indexes into this list.
     */
    ArrayList<Object> routes = new ArrayList<>();

    /**
     * The ordinals are used as RecyclerView view type ids. Creation and type lookup both compare
     * by ordinal only, so the two sides stay consistent even if the constants are reordered.
     */
    public enum ItemType {
        ITEM_TYPE_Day,
        ITEM_TYPE_Content,
    }

    public RouteAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.ITEM_TYPE_Content.ordinal()) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_travel_line_poi, parent, false);
            SpotViewHolder viewHolder = new SpotViewHolder(itemView);
            return viewHolder;
        } else if (viewType == ItemType.ITEM_TYPE_Day.ordinal()) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_travel_line_day, parent, false);
            DayViewHolder viewHolder = new DayViewHolder(itemView);
            return viewHolder;
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SpotViewHolder) {
            // This cast holds because a SpotViewHolder is only created for positions whose entry
            // is a RouteSpots.
            TravelMapLineData.RouteSpots content = (TravelMapLineData.RouteSpots) routes.get(position);
            SpotViewHolder contentHolder = (SpotViewHolder) holder;

            // The last item shows no divider
            if (position + 1 == routes.size()) {
                contentHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                // VISIBLE is set explicitly because holders are recycled: a holder that was last
                // earlier may still carry INVISIBLE.
                contentHolder.divider.setVisibility(View.VISIBLE);
            }

            // DiskCacheStrategy.ALL keeps both the fetched image and its resized form on disk, so
            // rebinding a recycled row can be served from the disk cache.
            Glide
                    .with(context)
                    .load(content.image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(contentHolder.image);

            contentHolder.nameText.setText(content.name);
        } else if (holder instanceof DayViewHolder) {
            TravelMapLineData.RouteDay day = (TravelMapLineData.RouteDay) routes.get(position);
            DayViewHolder dayHolder = (DayViewHolder) holder;

            // The check is against the whole flattened list. With days of 2 and 1 spots the list
            // is [day1, spot, spot, day2, spot], and only position 4 hides its divider; a day
            // header in the last position would hide its own.
            if (position + 1 == routes.size()) {
                dayHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                dayHolder.divider.setVisibility(View.VISIBLE);
            }
            dayHolder.dayText.setText(day.name);
        }
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    private class SpotViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView nameText;
        private final View divider;

        public SpotViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.iv_poi);
            divider = itemView.findViewById(R.id.view_right);
            nameText = (TextView) itemView.findViewById(R.id.tv_poi);
        }
    }

    private class DayViewHolder extends RecyclerView.ViewHolder {

        private final TextView dayText;
        private final View divider;

        public DayViewHolder(View itemView) {
            super(itemView);
            dayText = (TextView) itemView.findViewById(R.id.tv_day);
            divider = itemView.findViewById(R.id.view_right);
        }
    }

    // Flattens each day followed by its spots into a single item list
    public void setRoutes(ArrayList<TravelMapLineData.RouteDay> data) {
        // Clearing first makes each call a full replacement of the list rather than an append.
        routes.clear();
        for (int i = 0; i < data.size(); i++) {
            routes.add(data.get(i));
            for (int j = 0; j < data.get(i).spots.size(); j++) {
                routes.add(data.get(i).spots.get(j));
            }
        }

        // A full refresh is used because flattening can shift every position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a RouteSpots is treated as a day header.
        if (routes.get(position) instanceof TravelMapLineData.RouteSpots) {
            return ItemType.ITEM_TYPE_Content.ordinal();
        } else {
            return ItemType.ITEM_TYPE_Day.ordinal();
        }

    }
}
