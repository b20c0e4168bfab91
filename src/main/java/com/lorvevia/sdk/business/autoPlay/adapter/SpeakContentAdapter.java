/*
 * Shows the items to be spoken in rows that use the item_auto_play_control layout. When the list
 * is empty, a single placeholder row appears with the music icon and fixed texts. Otherwise each
 * row shows the item's image, its name, and the parent name in the lower line. Row 0 instead shows
 * a swipe hint in a highlight color until a "firstShowSwitch" preference exists.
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

import com.bumptech.glide.Glide;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.SpeakContent;
import com.lorvevia.sdk.utils.DisplayUtils;
import com.lorvevia.sdk.utils.PrefsUtils;

import java.util.ArrayList;

public class SpeakContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so before setData the adapter shows the one placeholder row.
     */
    private ArrayList<SpeakContent> speakContents = new ArrayList<>();
    private final Context context;

    public SpeakContentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_play_control, parent, false);
        return new SpeakContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // An empty list still yields one row (see getItemCount), so this branch picks real content
        // or the placeholder.
        if (speakContents.size() > 0) {
            // Loads the item's Image field with both original and transformed images cached on
            // disk.
            Glide.with(context).load(speakContents.get(position).Image).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).
                    into(((SpeakContentViewHolder) holder).cover);
            ((SpeakContentViewHolder) holder).contentName.setText(speakContents.get(position).ContentName);
            // Only the first row can show the hint, and only while PrefsUtils.contains2 reports no
            // "firstShowSwitch" entry. This adapter never writes that entry. The else branch
            // resets the text color because recycled holders keep the hint color otherwise.
            if (position == 0 && !PrefsUtils.contains2(context, "firstShowSwitch")) {
                ((SpeakContentViewHolder) holder).poiName.setTextColor(DisplayUtils.getColor2(context, R.color.auto_play_color));
                ((SpeakContentViewHolder) holder).poiName.setText("左右滑动可切换上一个下一个");
            } else {
                ((SpeakContentViewHolder) holder).poiName.setTextColor(DisplayUtils.getColor2(context, R.color.color748388));
                ((SpeakContentViewHolder) holder).poiName.setText(speakContents.get(position).Parent);
            }
        } else {
            // Placeholder row: the bundled music icon boxed as a resource id, plus fixed title and
            // message texts.
            Glide.with(context).load(Integer.valueOf(R.mipmap.ic_music)).into(((SpeakContentViewHolder) holder).cover);
            ((SpeakContentViewHolder) holder).contentName.setText("听音乐");
            ((SpeakContentViewHolder) holder).poiName.setText("当您走到地图上紫色景区内，我会实时给您讲解");
        }


    }

    @Override
    public int getItemCount() {
        // Never returns 0: an empty list gives 1 placeholder row, and 3 items give 3 rows.
        return speakContents.size() > 0 ? speakContents.size() : 1;
    }

    /**
     * Stores the given list reference and rebinds every row; null would make getItemCount throw.
     */
    public void setData(ArrayList<SpeakContent> speakContents) {
        this.speakContents = speakContents;
        notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so it can use the adapter's context to size the row to the screen
     * width minus 60dp and a height of 50dp.
     */
    private class SpeakContentViewHolder extends RecyclerView.ViewHolder {
        private final TextView poiName;
        private final TextView contentName;
        private final ImageView cover;

        public SpeakContentViewHolder(View itemView) {
            super(itemView);

            poiName = (TextView) itemView.findViewById(R.id.tv_poi_name);
            contentName = (TextView) itemView.findViewById(R.id.tv_poi_content_name);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);

            LinearLayout linearLayout_all = (LinearLayout) itemView.findViewById(R.id.ll_all);

            ViewGroup.LayoutParams mParams = linearLayout_all.getLayoutParams();

            mParams.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context,60.0F);
            mParams.height = DisplayUtils.dpToPx(context,50.0F);

            linearLayout_all.setLayoutParams(mParams);

        }
    }
}
