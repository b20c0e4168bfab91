/*
 * Lists travel routes as cards, one card per TravelRoutes entry, all built from a single layout.
 * Each card shows the route name and track text. When the route has at least five images the first
 * five are loaded into the large image and the four thumbnails; otherwise all five image views are
 * cleared. Tapping the card's "more" area starts TravelLineDetailAty with the route's RouteId
 * under "id".
 */
package com.lorvevia.sdk.business.travelLine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.TravelLineListData;
import com.lorvevia.sdk.business.travelLine.activity.TravelLineDetailAty;

import java.util.ArrayList;

public class TravelLineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<TravelLineListData.TravelRoutes> routes = new ArrayList<>();

    public TravelLineListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored because every row uses the same layout and holder.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_travle_line_list, viewGroup, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ListViewHolder) {
            // Declared final so the click listener below can capture the route for this position.
            final TravelLineListData.TravelRoutes route = routes.get(i);
            ((ListViewHolder) viewHolder).titleText.setText(route.RouteName);
            ((ListViewHolder) viewHolder).detailText.setText(route.RouteTrack);
            // Any images beyond the fifth are ignored.
            if (route.Images.size() >= 5) {
                Glide.with(context).load(route.Images.get(0)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(((ListViewHolder) viewHolder).bigImage);
                Glide.with(context).load(route.Images.get(1)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(((ListViewHolder) viewHolder).thumb1);
                Glide.with(context).load(route.Images.get(2)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(((ListViewHolder) viewHolder).thumb2);
                Glide.with(context).load(route.Images.get(3)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(((ListViewHolder) viewHolder).thumb3);
                Glide.with(context).load(route.Images.get(4)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(((ListViewHolder) viewHolder).thumb4);
            } else {
                // Clearing all five slots stops a recycled card from showing the previous route's
                // images.
                Glide.clear(((ListViewHolder) viewHolder).bigImage);
                Glide.clear(((ListViewHolder) viewHolder).thumb1);
                Glide.clear(((ListViewHolder) viewHolder).thumb2);
                Glide.clear(((ListViewHolder) viewHolder).thumb3);
                Glide.clear(((ListViewHolder) viewHolder).thumb4);
            }
            ((ListViewHolder) viewHolder).moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TravelLineDetailAty.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the route id as an int under the key "id".
                    bundle.putInt("id", route.RouteId);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    /**
     * Stores the caller's list reference rather than a copy and redraws every row.
     */
    public void setRoutes(ArrayList<TravelLineListData.TravelRoutes> routes) {
        this.routes = routes;
        notifyDataSetChanged();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final ImageView bigImage;
        private final ImageView thumb1;
        private final ImageView thumb2;
        private final ImageView thumb3;
        private final ImageView thumb4;
        private final RelativeLayout moreLayout;
        private final TextView detailText;

        /**
         * Looks up the title, track text, five image views and the clickable "more" layout once
         * for each created card.
         */
        public ListViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_city_line_title);
            bigImage = (ImageView) itemView.findViewById(R.id.iv_line_big);
            thumb1 = (ImageView) itemView.findViewById(R.id.iv_line_1);
            thumb2 = (ImageView) itemView.findViewById(R.id.iv_line_2);
            thumb3 = (ImageView) itemView.findViewById(R.id.iv_line_3);
            thumb4 = (ImageView) itemView.findViewById(R.id.iv_line_4);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_city_line_more);
            detailText = (TextView) itemView.findViewById(R.id.tv_city_line_detail);
        }
    }
}
