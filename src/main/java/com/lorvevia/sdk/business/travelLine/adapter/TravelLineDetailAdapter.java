/*
 * Shows one travel route as a flat RecyclerView list. Position 0 is a header with the route image,
 * title and summary. The next routeTrack.size() positions are day rows, followed by a single
 * center row that opens AutoPlayAty. Every later position maps to items[position -
 * routeTrack.size() - 2], and the class of that element decides the row type: a LineDays becomes a
 * day title, anything else is bound as LineSpots. Row types use ItemType ordinals, which
 * getItemViewType produces and onCreateViewHolder matches. setData supplies the detail and the
 * items list together and refreshes the whole list.
 */
package com.lorvevia.sdk.business.travelLine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.TravelLineDetailContent;
import com.lorvevia.sdk.business.autoPlay.activity.AutoPlayAty;
import com.lorvevia.sdk.utils.DisplayUtils;

import java.util.ArrayList;

public class TravelLineDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Each element produces one day row and is shown as that row's line text.
     */
    private ArrayList<String> routeTrack = new ArrayList<>();
    private ArrayList<TravelLineDetailContent.LineDays> days = new ArrayList<>();
    /**
     * Gets every day's spots appended on each setData call and is not cleared first.
     */
    private ArrayList<TravelLineDetailContent.LineDays.LineSpots> allSpots = new ArrayList<>();
    private TravelLineDetailContent detail;
    /**
     * Holds a mix of LineDays and LineSpots objects in display order, supplied by the caller.
     */
    private ArrayList<Object> items = new ArrayList<>();

    public TravelLineDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (i == ItemType.ITEM_TYPE_Top.ordinal()) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_travel_line_top, viewGroup, false);
            holder = new TopViewHolder(view);
        } else if (i == ItemType.ITEM_TYPE_Content.ordinal()) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_travel_line_content, viewGroup, false);
            holder = new ContentTitleViewHolder(view);
        } else if (i == ItemType.ITEM_TYPE_Day.ordinal()) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_travel_line_title, viewGroup, false);
            holder = new DayTitleViewHolder(view);
        } else if (i == ItemType.ITEM_TYPE_Center.ordinal()) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_travel_line_center, viewGroup, false);
            holder = new CenterViewHolder(view);
        } else if (i == ItemType.ITEM_TYPE_Content_Detail.ordinal()) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_travel_line_day_content, viewGroup, false);
            holder = new DayContentViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        // The holder's class, chosen in onCreateViewHolder, decides how the position is bound.
        if (viewHolder instanceof TopViewHolder) {
            if (detail != null) {
                ((TopViewHolder) viewHolder).sketchText.setText(detail.summary);
                Glide.with(context).load(detail.image).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(((TopViewHolder) viewHolder).topImage);
                ((TopViewHolder) viewHolder).titleText.setText(detail.title);
            }
        } else if (viewHolder instanceof ContentTitleViewHolder) {
            if (detail != null) {
                // The offset 2 skips the header and the center row. For example, with 3 route
                // entries, position 5 reads items[0].
                TravelLineDetailContent.LineDays days = (TravelLineDetailContent.LineDays) items.get(i - 2 - routeTrack.size());
                ((ContentTitleViewHolder) viewHolder).titleText.setText(days.name);
                ((ContentTitleViewHolder) viewHolder).sketchText.setText(days.summary);
            }
        } else if (viewHolder instanceof CenterViewHolder) {
            ((CenterViewHolder) viewHolder).enterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If no detail has been set, a click does nothing.
                    if (detail == null) {
                        return;
                    }
                    Intent intent = new Intent(context, AutoPlayAty.class);
                    Bundle bundle = new Bundle();
                    // Puts detail.points into the extras under the key "route".
                    bundle.putString("route", detail.points);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else if (viewHolder instanceof DayTitleViewHolder) {
            ((DayTitleViewHolder) viewHolder).dayLabel.setText("D" + i + ":");
            ((DayTitleViewHolder) viewHolder).lineLabel.setText(routeTrack.get(i - 1));
        } else if (viewHolder instanceof DayContentViewHolder) {
            // Any items element that is not a LineDays reaches this branch and is cast to
            // LineSpots.
            TravelLineDetailContent.LineDays.LineSpots spots = (TravelLineDetailContent.LineDays.LineSpots) items.get
                    (i - 2 - routeTrack.size());
            // With no time to the next spot, the walk-time section is hidden; otherwise it is
            // shown, so a recycled row never keeps the previous visibility.
            if (TextUtils.isEmpty(spots.nextSpotTime)) {
                ((DayContentViewHolder) viewHolder).nextTimeLayout.setVisibility(View.GONE);
            } else {
                ((DayContentViewHolder) viewHolder).nextTimeLayout.setVisibility(View.VISIBLE);
                ((DayContentViewHolder) viewHolder).walkTimeText.setText(spots.nextSpotTime);
            }
            // With no image the summary gets a white background and the image is hidden; with an
            // image it gets color_fb and the image loads through Glide.
            if (TextUtils.isEmpty(spots.image)) {
                ((DayContentViewHolder) viewHolder).sketchText.setBackgroundColor(DisplayUtils.getColor2
                        (context, R.color.colorWhite));
                ((DayContentViewHolder) viewHolder).dayImage.setVisibility(View.GONE);
            } else {
                ((DayContentViewHolder) viewHolder).sketchText.setBackgroundColor(DisplayUtils.getColor2
                        (context, R.color.color_fb));
                ((DayContentViewHolder) viewHolder).dayImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(spots.image).diskCacheStrategy(DiskCacheStrategy.ALL).into
                        (((DayContentViewHolder) viewHolder).dayImage);
            }
            ((DayContentViewHolder) viewHolder).titleText.setText(spots.name);
            ((DayContentViewHolder) viewHolder).sketchText.setText(spots.summary);
            // The suggested time line is shown only when palyTime is non-empty.
            if (TextUtils.isEmpty(spots.palyTime)) {
                ((DayContentViewHolder) viewHolder).timeText.setVisibility(View.GONE);
            } else {
                ((DayContentViewHolder) viewHolder).timeText.setVisibility(View.VISIBLE);
                ((DayContentViewHolder) viewHolder).timeText.setText("建议游玩时间：" + spots.palyTime);
            }
            // Type codes "1" to "4" each choose an icon; for any other value the tag keeps the
            // background it had from an earlier bind.
            if (spots.type.equals("1")) {
                ((DayContentViewHolder) viewHolder).dayTag.setBackgroundResource(R.mipmap.ic_city_line_air);
            } else if (spots.type.equals("2")) {
                ((DayContentViewHolder) viewHolder).dayTag.setBackgroundResource(R.mipmap.ic_city_line_spot);
            } else if (spots.type.equals("3")) {
                ((DayContentViewHolder) viewHolder).dayTag.setBackgroundResource(R.mipmap.ic_city_line_stay);
            } else if (spots.type.equals("4")) {
                ((DayContentViewHolder) viewHolder).dayTag.setBackgroundResource(R.mipmap.ic_city_line_eat);
            }
        }

    }

    @Override
    public int getItemCount() {
        // One header, one center row, one row per route entry and one per item. For example, 3
        // route entries and 10 items give 15 rows.
        return 2 + items.size() + routeTrack.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ItemType.ITEM_TYPE_Top.ordinal();
        } else if (position > 0 && position < routeTrack.size() + 1) {
            return ItemType.ITEM_TYPE_Day.ordinal();
        } else if (position == routeTrack.size() + 1) {
            return ItemType.ITEM_TYPE_Center.ordinal();
        } else {
            // Past the center row, the element's class picks between a day title and a spot detail
            // row.
            if (items.get(position - routeTrack.size() - 2) instanceof TravelLineDetailContent.LineDays) {
                return ItemType.ITEM_TYPE_Content.ordinal();
            } else {
                return ItemType.ITEM_TYPE_Content_Detail.ordinal();
            }
        }
    }

    /**
     * detail must not be null, since its routeTrack and days are read at once; the lists are
     * stored as references, not copies.
     */
    public void setData(TravelLineDetailContent detail, ArrayList<Object> items) {
        this.detail = detail;
        this.routeTrack = detail.routeTrack;
        this.days = detail.days;
        this.items = items;
        // Each day's spots list must not be null because it goes to addAll.
        for (int i = 0; i < days.size(); i++) {
            ArrayList<TravelLineDetailContent.LineDays.LineSpots> spots = days.get(i).spots;
            allSpots.addAll(spots);
        }
        notifyDataSetChanged();
    }


    /**
     * Only the ordinals are used, both by getItemViewType and by onCreateViewHolder, so the two
     * stay consistent if constants are reordered.
     */
    public enum ItemType {
        ITEM_TYPE_Top,
        ITEM_TYPE_Content,
        ITEM_TYPE_Day,
        ITEM_TYPE_Center,
        ITEM_TYPE_Content_Detail
    }

    /**
     * Holds the header views; the title is drawn with fake bold text.
     */
    private class TopViewHolder extends RecyclerView.ViewHolder {
        private final ImageView topImage;
        private final TextView sketchText;
        private final TextView titleText;

        public TopViewHolder(View itemView) {
            super(itemView);
            topImage = (ImageView) itemView.findViewById(R.id.iv_city_line);
            sketchText = (TextView) itemView.findViewById(R.id.tv_line_sketch);
            titleText = (TextView) itemView.findViewById(R.id.tv_line_title);
            titleText.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Holds a day's name and summary and draws the name with fake bold text.
     */
    private class ContentTitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView sketchText;

        public ContentTitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title_day);
            titleText.getPaint().setFakeBoldText(true);
            sketchText = (TextView) itemView.findViewById(R.id.tv_day_sketch);
        }
    }

    /**
     * Holds the center row, whose enterText gets the click handler that opens the route player.
     */
    private class CenterViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mapImage;
        private final TextView enterText;

        public CenterViewHolder(View itemView) {
            super(itemView);
            mapImage = (ImageView) itemView.findViewById(R.id.map);
            enterText = (TextView) itemView.findViewById(R.id.tv_enter);
        }
    }

    /**
     * Holds the two text views of a day row: the "D" label and the route line text.
     */
    private class DayTitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView dayLabel;
        private final TextView lineLabel;

        public DayTitleViewHolder(View itemView) {
            super(itemView);
            dayLabel = (TextView) itemView.findViewById(R.id.tv_line_day);
            lineLabel = (TextView) itemView.findViewById(R.id.tv_line);
        }
    }

    /**
     * Holds every view of a spot row, including the walk-time section, the suggested-time text and
     * the type icon that onBindViewHolder shows or hides.
     */
    public class DayContentViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final ImageView dayImage;
        private final TextView sketchText;
        private final TextView walkTimeText;
        private final LinearLayout nextTimeLayout;
        private final TextView timeText;
        private final ImageView dayTag;

        public DayContentViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_day_content_title);
            dayImage = (ImageView) itemView.findViewById(R.id.iv_day);
            sketchText = (TextView) itemView.findViewById(R.id.tv_day_content_sketch);
            walkTimeText = (TextView) itemView.findViewById(R.id.tv_walk_time);
            nextTimeLayout = (LinearLayout) itemView.findViewById(R.id.ll_next_time);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            dayTag = (ImageView) itemView.findViewById(R.id.iv_line_day_tag);
        }
    }
}
