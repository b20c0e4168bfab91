/*
 * A RecyclerView that comes with a vertical LinearLayoutManager, so a list shows rows as soon as
 * an adapter is set; screens can still call setLayoutManager to change it.
 */
package com.telvalin.easyrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView used by every list layout of the app; its rows come from an
 * EasyRecyclerViewAdapter. It starts with a vertical LinearLayoutManager, which screens that
 * want a grid or a horizontal row replace.
 */
public class EasyRecyclerView extends RecyclerView {

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set for every constructor, since the shorter ones chain to this one.
        setLayoutManager(new LinearLayoutManager(context));
    }
}
