/*
 * Shows a list of history strings, one text row each, in a RecyclerView. Taps on a row's text
 * report that string and its position to the registered listener, and setData swaps in a new list
 * and redraws all rows.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevia.sdk.R;

import java.util.ArrayList;

public class HomeHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty until setData supplies a list.
     */
    private ArrayList<String> historyList = new ArrayList<>();

    //声明item的点击事件；
    private OnItemClickListener onItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_history, parent, false);

        return new HomeHistoryHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        HomeHistoryHolder holderHistory = (HomeHistoryHolder)holder;

        holderHistory.mTvSdkGuide.setText(historyList.get(position));

        // The handler captures the bind-time position; setData's full redraw rebinds it, so
        // positions stay current after each data swap.
        holderHistory.mTvSdkGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, historyList.get(position),position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }


    /**
     * Keeps the caller's list reference rather than a copy and redraws every row.
     */
    public void setData(ArrayList<String> list) {
        this.historyList = list;
        notifyDataSetChanged();
    }

    /**
     * UI容器（ViewHolder）
     */
    private class HomeHistoryHolder extends RecyclerView.ViewHolder {

        private final TextView mTvSdkGuide;
        //获取View
        public HomeHistoryHolder(View itemView) {
            super(itemView);

            mTvSdkGuide = (TextView) itemView.findViewById(R.id.tv_sdk_guide);

        }
    }


    public interface OnItemClickListener {
        void OnItemClick(View v, String data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


}
