/*
 * Shows nearby spots as rows of a RecyclerView. setData supplies the SpotContent list,
 * onCreateViewHolder inflates the item_nearby_spot row, and onBindViewHolder fills it with the
 * cover image, name, listen count, description and type. It also shows a distance measured from
 * the shared origin in MapGlobals to the spot. Rows bind by index into the current list, so
 * callers should change that list only through setData, which triggers a full rebind.
 */
package com.lorvevia.sdk.business.autoPlay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.SpotContent;
import com.lorvevia.sdk.business.home.adapter.HomeHistoryAdapter;
import com.lorvevia.sdk.business.home.state.MapGlobals;
import com.lorvevia.sdk.utils.MapGeoUtils;

import java.util.ArrayList;

public class NearbySpotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private HomeHistoryAdapter.OnItemClickListener itemClickListener;
    /**
     * Starts empty, so getItemCount is 0 and nothing binds until setData is called.
     */
    private ArrayList<SpotContent> spots = new ArrayList<>();
    private final Context context;

    public NearbySpotAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_nearby_spot, parent, false);
        return new NearbySpotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The spot's stored Lat and Lng become the end point of the distance measurement.
        LatLng start = new LatLng(spots.get(position).Lat,spots.get(position).Lng);
        // Measures from MapGlobals.getOrigin() to the spot with MapGeoUtils.distanceBetween, then
        // turns the result into display text with MapGeoUtils.formatDistance. The text therefore
        // reflects the origin as it is at bind time.
        String distance = MapGeoUtils.formatDistance(MapGeoUtils.distanceBetween(MapGlobals.getOrigin(), start));

        ((NearbySpotViewHolder) holder).distance.setText(distance);
        // Loads SpotImg plus the "_520_420.jpg" suffix, center-cropped, and caches both the
        // original and transformed image on disk. In the lines that follow, ListenNum is joined
        // with "" because setText(int) would treat the number as a string resource id.
        Glide.with(context).load(spots.get(position).SpotImg + "_520_420.jpg").centerCrop().
                diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(((NearbySpotViewHolder) holder).cover);
        ((NearbySpotViewHolder) holder).title.setText(spots.get(position).SpotName);
        ((NearbySpotViewHolder) holder).listenNum.setText(spots.get(position).ListenNum + "");
        ((NearbySpotViewHolder) holder).detail.setText(spots.get(position).SpotDesc);
        ((NearbySpotViewHolder) holder).tag.setText(spots.get(position).SpotType);

        ((NearbySpotViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return spots.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy, then rebinds every row. Passing null
     * would make getItemCount throw.
     */
    public void setData(ArrayList<SpotContent> spots) {
        this.spots = spots;
        notifyDataSetChanged();
    }

    /**
     * Stores the listener only; the adapter keeps it for later use.
     */
    public void setOnItemClickListener(HomeHistoryAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not repeat
     * findViewById calls.
     */
    private class NearbySpotViewHolder extends RecyclerView.ViewHolder {

        private final View topLine;
        private final ImageView cover;
        private final TextView title;
        private final TextView detail;
        private final TextView listenNum;
        private final TextView tag;
        private final TextView distance;
        private final LinearLayout layout;

        public NearbySpotViewHolder(View itemView) {
            super(itemView);

            topLine = itemView.findViewById(R.id.top_line);
            cover = (ImageView) itemView.findViewById(R.id.iv_city_spot_list);
            title = (TextView) itemView.findViewById(R.id.tv_spot_list_title);
            detail = (TextView) itemView.findViewById(R.id.tv_spot_list_detail);
            listenNum = (TextView) itemView.findViewById(R.id.tv_spot_listen_num);
            tag = (TextView) itemView.findViewById(R.id.tv_spot_tag);
            distance = (TextView) itemView.findViewById(R.id.tv_spot_distance);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_city_spot_list);

        }
    }

}
