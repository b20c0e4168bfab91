/*
 * Shows a list of strings, one row each, in a RecyclerView. The first two rows show the hot marker
 * and the hot text color, and later rows hide it. Taps on a row's container report its text and
 * position to the registered listener, and setData swaps in a new list and redraws every row.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.sdk.R;
import com.lorvevia.sdk.utils.DisplayUtils;

import java.util.ArrayList;

public class HomeCommonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so the adapter shows no rows until setData is called.
     */
    private ArrayList<String> commonList = new ArrayList<>();

    //声明item的点击事件；
    private OnItemClickListener onItemClickListener;
    private final Context context;

    public HomeCommonAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_message_common, parent, false);

        return new HomeCommonHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        HomeCommonHolder holderHistory = (HomeCommonHolder)holder;
        // The click handler captures the position given at bind time. setData redraws every row,
        // which rebinds handlers with current positions.
        holderHistory.mRlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, commonList.get(position),position);
                }
            }
        });

        holderHistory.mTvCommon.setText(commonList.get(position));

        // Example: positions 0 and 1 show the hot marker and color, and position 2 onward hides
        // it. Both branches set visibility and color because recycled rows keep whatever state
        // they were last given.
        if (position < 2) {
            holderHistory.mTvHot.setVisibility(View.VISIBLE);
            holderHistory.mTvCommon.setTextColor(DisplayUtils.getColor2(context, R.color.send_message_hot));
        } else {
            holderHistory.mTvHot.setVisibility(View.GONE);
            holderHistory.mTvCommon.setTextColor(DisplayUtils.getColor2(context, R.color.send_message));
        }

    }

    @Override
    public int getItemCount() {
        return commonList.size();
    }


    /**
     * Stores the caller's list itself rather than a copy, so later edits to it appear only after
     * another notify call. A null list would make getItemCount throw.
     */
    public void setData(ArrayList<String> list) {
        this.commonList = list;
        notifyDataSetChanged();
    }

    /**
     * UI容器（ViewHolder）
     */
    private class HomeCommonHolder extends RecyclerView.ViewHolder {

        private final TextView mTvCommon;
        private final TextView mTvHot;
        private final RelativeLayout mRlAll;
        //获取View
        public HomeCommonHolder(View itemView) {
            super(itemView);

            mTvCommon = (TextView) itemView.findViewById(R.id.tv_common);
            mTvHot = (TextView) itemView.findViewById(R.id.tv_hot);
            mRlAll = (RelativeLayout) itemView.findViewById(R.id.rl_all);

        }
    }


    public interface OnItemClickListener {
        void OnItemClick(View v, String data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


}
