/*
 * Shows a three-column grid of single-choice filter options and keeps one selected position. With
 * type 2 the items are DayNumsBean ranges, and otherwise they are Price ranges; both are shown by
 * their content text. setSelectedPosition stores the choice and rebinds every row, so only that
 * row is marked selected. getMinValue, getMaxValue and getSelectedContent read the bounds and
 * label of the selected item back from the list.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.DayNumsBean;
import com.ixvevik.sineo.library.bean.Price;

import java.util.List;

public class FilterRadioAdapter extends EasyRecyclerViewAdapter {
    
    private Context context;
    /**
     * selectedPriceRange and selectedDestination are overwritten with each bound item, so they
     * hold whichever row was bound last. The getters below look up the selection in getList()
     * instead.
     */
    private Price selectedPriceRange;

    private DayNumsBean selectedDestination;

    private final DisplayMetrics metrics;
    private final int screenWidth;
    
    private int type;
    //被选的位置
    private int selectedPosition;
    
    /**
     * context must be an Activity; it is cast to read the screen width and the display metrics for
     * the dp conversion.
     */
    public FilterRadioAdapter(Context context, int type) {
        this.context = context;
        this.type=type;
        Activity activity = (Activity) context;
        this.screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        this.metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }
    
    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_radio_filter};
    }
    
    @Override public void onBindItem(EasyRecyclerViewHolder easyRecyclerViewHolder, int position) {
        RelativeLayout relativeLayout
                =(RelativeLayout)easyRecyclerViewHolder.getView(R.id.item_filter_layout);
        float val = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, metrics);
        // Same sizing as the check filter grid: at 1080px and density 3 an item is (1080 - 4 * 42)
        // / 3 = 304 wide and 304 * 11 / 21 = 159 high.
        int itemWidth = (screenWidth - (int) val * 4) / 3;
        int itemHeight = itemWidth * 11 / 21;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        relativeLayout.setLayoutParams(lp);
        
        TextView textView = (TextView) easyRecyclerViewHolder.getView(R.id.item_filter_content);
        
        if (type==2){
            selectedDestination = (DayNumsBean) getList().get(position);
            textView.setText(""+ selectedDestination.getContent());
        }else {
            selectedPriceRange = (Price) getList().get(position);
            textView.setText(""+ selectedPriceRange.getContent());
        }
        // The selected state is set both ways so that a recycled row does not keep the state it
        // had for another position.
        if (position==selectedPosition&&selectedPosition>-1){
            textView.setSelected(true);
        }else {
            textView.setSelected(false);
        }
    }
    @Override
    public int getItemType(int position) {
        return 0;
    }
    /**
     * The whole list is rebound because the previously selected position is not kept and so cannot
     * be notified alone.
     */
    public void setSelectedPosition (int selectedPosition){
        this.selectedPosition =selectedPosition;
        notifyDataSetChanged();
    }
    /**
     * Returns the selected item's upper bound as text, or "0" when nothing is selected or the
     * bound is null. For example, a Price with max_price 500 gives "500".
     */
    public String getMaxValue(){
        String a="0";
        if (selectedPosition>-1){
            if (type==2){
                DayNumsBean bean = (DayNumsBean) getList().get(selectedPosition);
                if (bean.getMax_day_num()==null){
                    a="0";
                }else {
                    a = ""+ bean.getMax_day_num();
                }

            }else {
                Price bean = (Price) getList().get(selectedPosition);
                if (bean.getMax_price()==null){
                    a="0";
                }else {
                    a = ""+ bean.getMax_price();
                }
            }
        }

        return a;
    }
    /**
     * Works like getMaxValue for the lower bound: min_day_num for type 2 and min_price otherwise,
     * with "0" when the bound is absent or nothing is selected.
     */
    public String getMinValue(){
        String a="0";
        if (selectedPosition>-1){
            if (type==2){
                DayNumsBean bean = (DayNumsBean) getList().get(selectedPosition);
                if (bean.getMin_day_num()==null){
                    a="0";
                }else {
                    a = ""+ bean.getMin_day_num();
                }

            }else {
                Price bean = (Price) getList().get(selectedPosition);
                if (bean.getMin_price()==null){
                    a="0";
                }else {
                    a = ""+ bean.getMin_price();
                }
            }
        }
        return a;
    }
    /**
     * Returns null when no position is selected, and otherwise the content text shown on that row.
     */
    public String getSelectedContent(){

        if (selectedPosition>-1){
            if (type==2){
                DayNumsBean bean = (DayNumsBean) getList().get(selectedPosition);
                return bean.getContent();
            }else {
                Price bean = (Price) getList().get(selectedPosition);
                return bean.getContent();
            }
        }else {
            return null;
        }

    }

    /**
     * Sets the options shown (the adapter list); redraws.
     */
    public void setItems(List items) {
        setList(items);
    }
}
