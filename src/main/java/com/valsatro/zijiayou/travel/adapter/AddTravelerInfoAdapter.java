/*
 * Binds one traveler form per row, marking the first rows as drivers. Every edit of a row's ID,
 * name or phone field is forwarded to a listener so the screen can re-check its save button.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.ui.activity.AddTravelerActivity;
import com.ixvevik.sineo.library.bean.OrderTravelerListResult;
import com.ixvevik.sineo.library.widget.TitleLeftTextView;

public class AddTravelerInfoAdapter extends EasyRecyclerViewAdapter {

    private Context context;
    private AddTravelerActivity.ChangeSaveButtonListener travelerListener;
    /**
     * Must be set through setOrderInfo before rows bind, because onBindItem reads its driver
     * count.
     */
    private OrderTravelerListResult orderInfo;

    public AddTravelerInfoAdapter(Context context) {
        this.context = context;
    }

    public void setOrderInfo(OrderTravelerListResult orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_add_traveler_info};
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder viewHolder, int position) {
        //身份证号，name,phone输入框监听,文字变化则监听是否保存按钮可用
        TitleLeftTextView id = ((TitleLeftTextView) viewHolder.getView(R.id.item_add_person_id));
        // One shared watcher serves all three fields of every row.
        id.getContentView().addTextChangedListener(textWatcher);
        TitleLeftTextView name = ((TitleLeftTextView) viewHolder.getView(R.id.item_add_person_name));
        name.getContentView().addTextChangedListener(textWatcher);
        TitleLeftTextView phone = ((TitleLeftTextView) viewHolder.getView(R.id.item_add_person_phone));
        phone.getContentView().addTextChangedListener(textWatcher);

        // Rows below the driver count are drivers. With a driver count of 2, rows 0 and 1 show
        // 驾驶人1 and 驾驶人2 with the required phone hint, and row 2 hides the driver section and gets
        // the optional hint.
        if (position >= orderInfo.getDriver_num()) {
            viewHolder.getView(R.id.driver_relative_layout).setVisibility(View.GONE);
            phone.setHint(context.getResources().getString(R.string.myorder_phone_hint_optional));
        } else {
            viewHolder.getView(R.id.driver_relative_layout).setVisibility(View.VISIBLE);
            TitleLeftTextView driverID = ((TitleLeftTextView) viewHolder.getView(R.id.item_driver_titlelefttextview));
            driverID.setTitle("驾驶人" + (position + 1));
            phone.setHint(context.getResources().getString(R.string.myorder_phone_hint));
        }
    }

    /**
     * Ignores the text itself; each change only asks the listener to refresh the save state.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // travelerListener must be set via setTravelerListener before the user types.
            travelerListener.refreshSaveState();
        }
    };

    /**
     * All rows use the single layout from getItemLayouts.
     */
    @Override
    public int getItemType(int i) {
        return 0;
    }

    public void setTravelerListener(AddTravelerActivity.ChangeSaveButtonListener travelerListener) {
        this.travelerListener = travelerListener;
    }
}
