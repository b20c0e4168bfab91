/*
 * Binds traveler contact rows showing name, phone and ID number. The row count comes from the base
 * list set by setTravelers. Row data comes from the contacts list set by setContacts, so contacts
 * needs an entry at every row index.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.text.TextUtils;
import android.view.View;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.OrderTraveler;
import com.ixvevik.sineo.library.widget.TitleLeftTextView;

import java.util.List;

public class PersonalInfoAdapter extends EasyRecyclerViewAdapter {

    private List<OrderTraveler> contacts;

    /**
     * This and the next two fields hold the views of the row bound most recently; each bind
     * overwrites them.
     */
    private TitleLeftTextView nameView;

    private TitleLeftTextView idView;

    private TitleLeftTextView phoneView;

    public void setContacts(List<OrderTraveler> contacts) {
        this.contacts = contacts;
    }


    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_travel_contact_info};
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, int position) {
        nameView = (TitleLeftTextView) holder.getView(R.id.item_contact_info_name);
        idView = (TitleLeftTextView) holder.getView(R.id.item_contact_info_id);
        phoneView = (TitleLeftTextView) holder.getView(R.id.item_contact_info_phone);
        OrderTraveler traveler = contacts.get(position);
        // When an entry is null, none of the row's views are set.
        if (traveler != null) {
            nameView.setContent(traveler.getName());
            // The phone view is hidden when the phone is null or empty. Visibility is set in both
            // branches because rows are recycled.
            if (!TextUtils.isEmpty(traveler.getPhone())) {
                phoneView.setContent(traveler.getPhone());
                phoneView.setVisibility(View.VISIBLE);
            } else {
                phoneView.setVisibility(View.GONE);
            }
            idView.setContent(traveler.getIdcard_no());
        }
    }

    /**
     * Sets the adapter list, which gives the row count; rows bind from contacts (setContacts).
     */
    public void setTravelers(List travelers) {
        setList(travelers);
    }
}
