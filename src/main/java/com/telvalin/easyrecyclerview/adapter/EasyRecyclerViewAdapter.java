/*
 * Holds one untyped item list and turns it into rows: view types come from the subclass, and each
 * type picks the layout to inflate. Every bind calls the subclass, then wires the click listener
 * with that bind's position. The item count is always the list size, so edits made through getList
 * show only after a notify call.
 */
package com.telvalin.easyrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base adapter for every list in the app: it keeps one item list, inflates the row layout that
 * the subclass names for each view type and wires the item click listener.
 * A subclass only says which layouts it has (getItemLayouts()), which layout a position uses
 * (getItemType(int)) and how a row is filled (onBindItem(holder, position)).
 */
public abstract class EasyRecyclerViewAdapter extends RecyclerView.Adapter<EasyRecyclerViewHolder> {

    /**
     * Never null: setList swaps null for an empty list.
     */
    private List list = new ArrayList();

    private EasyRecyclerViewHolder.OnItemClickListener onItemClickListener;

    /**
     * Item layouts: the view type returned by getItemType(int) is an index into this array.
     */
    public abstract int[] getItemLayouts();

    /**
     * View type of the item at position (an index into getItemLayouts()).
     */
    public abstract int getItemType(int position);

    /**
     * Fills the row held by holder with the item at position.
     */
    public abstract void onBindItem(EasyRecyclerViewHolder holder, int position);

    /**
     * A view type past the end of getItemLayouts() falls back to the first layout: the coupon
     * adapters return the position itself as the type, so every row keeps a holder of its own.
     */
    @Override
    public EasyRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] layouts = getItemLayouts();
        // getItemLayouts must return at least one layout, since every out-of-range type, negative
        // ones included, uses layouts[0]. Example: three layouts and type 5 inflate layouts[0].
        int layoutId = viewType >= 0 && viewType < layouts.length ? layouts[viewType] : layouts[0];
        // Inflated against the parent so its layout params apply, but not attached, since
        // RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new EasyRecyclerViewHolder(view);
    }

    /**
     * Binds the row, then (re)attaches the click listener, if any, with the position of this
     * bind. Without a listener the row view is left as the subclass set it up.
     */
    @Override
    public void onBindViewHolder(EasyRecyclerViewHolder holder, int position) {
        onBindItem(holder, position);
        if (onItemClickListener != null) {
            // Rows bound before a listener is set get it only on their next bind; setList, addAll
            // and clear rebind the shown rows through notifyDataSetChanged.
            holder.setOnItemClickListener(onItemClickListener, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The item list itself (not a copy): subclasses read and edit it in place.
     */
    public List getList() {
        return list;
    }

    /**
     * Replaces the item list by the given one (kept by reference; null means empty) and redraws.
     */
    public void setList(List list) {
        this.list = list == null ? new ArrayList() : list;
        notifyDataSetChanged();
    }

    /**
     * Appends the given items to the list and redraws (used for the next page of a list).
     */
    public void addAll(Collection collection) {
        if (collection != null) {
            list.addAll(collection);
        }
        // Redraws even when nothing was added.
        notifyDataSetChanged();
    }

    /**
     * The item at position.
     */
    public Object getItem(int position) {
        // List.get throws IndexOutOfBoundsException for a position outside the list.
        return list.get(position);
    }

    /**
     * Empties the list and redraws.
     */
    public void clear() {
        // Clears the list in place, so a list the caller handed to setList is emptied too, and a
        // fixed-size list such as one from Arrays.asList throws here.
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Called with the row view and its position when a row is tapped; null removes it.
     */
    public void setOnItemClickListener(EasyRecyclerViewHolder.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
