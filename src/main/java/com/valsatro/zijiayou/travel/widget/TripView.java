/*
 * Hosts an EasyRecyclerView inflated from view_sight_layout and fills it with trips through a
 * TripsAdapter. Each setTrips call builds a new adapter from the given type and list and swaps it
 * in, replacing the previous one.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.TripsAdapter;

import java.util.List;

public class TripView extends LinearLayout {

    private Context context;
    private EasyRecyclerView recyclerView;
    private TripsAdapter adapter;

    public TripView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TripView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_sight_layout, this);
        recyclerView = (EasyRecyclerView) findViewById(R.id.sights_recyclerview);
    }

    /**
     * The list is raw, so element types are not checked here and are left to TripsAdapter.
     */
    public void setTrips(List trips,int type) {
        adapter = new TripsAdapter(context,type);
        adapter.setList(trips);
        recyclerView.setAdapter(adapter);
    }



}
