/*
 * Lists trip requests, each an Intention showing its status name, request id and product name,
 * with a link to view the trip. The link shows only when trip_show is 1. A click on it passes the
 * intention id to the OnTripClickListener.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.view.View;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.city.Intention;

import java.util.List;

public class MyTripAdapter extends EasyRecyclerViewAdapter {
    
    private OnTripClickListener tripClickListener;
    
    @Override public int[] getItemLayouts() {
        return new int[] { R.layout.my_trip_item };
    }
    
    @Override public void onBindItem(EasyRecyclerViewHolder easyRecyclerViewHolder, int position) {
        TextView status = (TextView) easyRecyclerViewHolder.getView(R.id.status_tv);
        TextView intentionId = (TextView) easyRecyclerViewHolder.getView(R.id.intention_tv);
        TextView productName = (TextView) easyRecyclerViewHolder.getView(R.id.product_tv);
        TextView onLookTripTextView = (TextView) easyRecyclerViewHolder.getView(R.id.on_look_travel);
        // Placeholder status from getItem(position). It is replaced by the status name when the
        // item is non-null.
        status.setText(getItem(position).toString());
        // Every list element must be an Intention for this cast.
        Intention intentionBean = (Intention) getItem(position);
        if (intentionBean != null) {
            status.setText(intentionBean.getStatus_name());
            intentionId.setText("定制单号：" + intentionBean.getIntention_id());
            productName.setText(intentionBean.getProduct_name());

            // Each bind creates a new listener carrying this row's intention id, so a recycled
            // view never reports the id of an earlier item.
            onLookTripTextView.setOnClickListener(new TripClickListener(intentionBean.getIntention_id()));

            if (intentionBean.getTrip_show() ==1) {
                onLookTripTextView.setVisibility(View.VISIBLE);
                onLookTripTextView.setClickable(true);
            }else {
                // INVISIBLE keeps the link's space in the row, so the layout is the same whether
                // or not the link shows; the link is also made unclickable.
                onLookTripTextView.setVisibility(View.INVISIBLE);
                onLookTripTextView.setClickable(false);
            }
        }
    }
    @Override
    public int getItemType(int position) {
        return 0;
    }

    public void setOnTripClickListener(OnTripClickListener tripClickListener){
        this.tripClickListener = tripClickListener;
        
    }
    /**
     * The int kept as position is the intention id passed in at bind time, and onTripClick
     * receives that value.
     */
    class TripClickListener implements View.OnClickListener {
        private int position;
        
        public TripClickListener(int position) {
            this.position = position;
        }
        
        @Override public void onClick(View v) {
            // The adapter's listener is read at click time, so a listener set after binding still
            // receives clicks.
            if (tripClickListener != null) {
                tripClickListener.onTripClick(position);
            }
        }
    }
    public interface OnTripClickListener {
        void onTripClick(int position);
    }

    /**
     * Sets the trips shown (the adapter list); redraws.
     */
    public void setTrips(List trips) {
        setList(trips);
    }
}
