/*
 * Shows playback items in rows that share the item_auto_play_control layout. Each row gets a cover
 * image, a name and a content line. An item named "音乐" gets the bundled ic_music icon in place of
 * its image URL, and its content line is set up to scroll as a marquee. setData replaces the list
 * and rebinds all rows.
 */
package com.lorvevia.sdk.business.autoPlay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.PlayMusicData;
import com.lorvevia.sdk.utils.DisplayUtils;

import java.util.ArrayList;

public class PlayMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private ArrayList<PlayMusicData> playMusics = new ArrayList<>();

    private final Context context;

    public PlayMusicAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_auto_play_control, parent, false);
        return new PlayMusicAdapter.PlayMusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Calls equals on name, so every item must have a non-null name or binding throws.
        if (playMusics.get(position).name.equals("音乐")) {

            // The resource id is boxed so Glide loads the bundled drawable rather than a URL.
            Glide.with(context).load(Integer.valueOf(R.mipmap.ic_music)).into(((PlayMusicAdapter.PlayMusicViewHolder) holder).cover);

        } else {

            Glide.with(context).load(playMusics.get(position).image).into(((PlayMusicAdapter.PlayMusicViewHolder) holder).cover);
        }

        ((PlayMusicViewHolder) holder).contentName.setText(playMusics.get(position).name);
        ((PlayMusicViewHolder) holder).poiName.setText(playMusics.get(position).content);

        // A TextView marquee scrolls only when it is single-line and selected; the focus flags are
        // set alongside those for this row.
        if (playMusics.get(position).name.equals("音乐")){

            ((PlayMusicViewHolder) holder).poiName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            ((PlayMusicViewHolder) holder).poiName.setSingleLine(true);
            ((PlayMusicViewHolder) holder).poiName.setSelected(true);
            ((PlayMusicViewHolder) holder).poiName.setFocusable(true);
            ((PlayMusicViewHolder) holder).poiName.setFocusableInTouchMode(true);
        }

    }

    @Override
    public int getItemCount() {
        return playMusics.size();
    }

    /**
     * Stores the given list reference and rebinds every row; null would make getItemCount throw.
     */
    public void setData(ArrayList<PlayMusicData> playMusics) {
        this.playMusics = playMusics;
        notifyDataSetChanged();
    }


    /**
     * A non-static inner class, so it can read the adapter's context when sizing the row.
     */
    private class PlayMusicViewHolder extends RecyclerView.ViewHolder {
        private final TextView poiName;
        private final TextView contentName;
        private final ImageView cover;

        public PlayMusicViewHolder(View itemView) {
            super(itemView);

            poiName = (TextView) itemView.findViewById(R.id.tv_poi_name);
            contentName = (TextView) itemView.findViewById(R.id.tv_poi_content_name);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);

            LinearLayout linearLayout_all = (LinearLayout) itemView.findViewById(R.id.ll_all);

            ViewGroup.LayoutParams mParams = linearLayout_all.getLayoutParams();

            // The row width is the screen width minus 60dp and its height is 50dp. For example, on
            // a 1080-px-wide screen where 60dp is 180px, the row is 900px wide.
            mParams.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context,60.0F);
            mParams.height = DisplayUtils.dpToPx(context,50.0F);

            linearLayout_all.setLayoutParams(mParams);

        }
    }
}
