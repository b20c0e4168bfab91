/*
 * RecyclerView view holder that caches child view lookups by id and binds click and long-click
 * listeners to the whole item view, passing each listener the position given when it was bound.
 */
package com.telvalin.easyrecyclerview.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class EasyRecyclerViewHolder extends RecyclerView.ViewHolder {

    private View rootView;

    // 用SparseArray缓存已经findViewById的View集合
    private final SparseArray<View> views = new SparseArray<>();


    public EasyRecyclerViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }


    public void setOnItemClickListener(EasyRecyclerViewHolder.OnItemClickListener listener, int position) {
        // A null listener clears any previous one, so a recycled item does not keep firing a
        // handler from its earlier binding.
        if (listener == null) {
            this.itemView.setOnClickListener(null);
            return;
        }
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at binding time; if items move without rebinding, the click
                // reports the old position.
                listener.onItemClick(v, position);
            }
        });
    }


    public void setOnItemLongClickListener(EasyRecyclerViewHolder.OnItemLongClickListener listener, int position) {
        if (listener == null) {
            this.itemView.setOnLongClickListener(null);
            return;
        }
        this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener.onItemLongClick(v, position);
            }
        });
    }


    public <T extends View> T getView(int id) {
        View v = views.get(id);
        // The first call finds and caches the view; a null result is also stored but fails this
        // check, so the next call searches again.
        if (v == null) {
            v = this.rootView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
