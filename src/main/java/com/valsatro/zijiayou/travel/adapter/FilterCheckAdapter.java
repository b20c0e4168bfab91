/*
 * Shows a three-column grid of checkable filter options and keeps the values of the checked ones
 * as strings in mCheckList. With type 1 each item is a City and its name is the stored value. Any
 * other type treats items as Category, labels each with its description and stores its category
 * id. setCheckPosition supplies positions to show as checked, and binding such a row checks it and
 * adds its value. User toggles add or remove values through the listener set in onBindItem, and
 * callers read the result through getCheckList.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.Category;
import com.ixvevik.sineo.library.bean.City;
import com.ixvevik.sineo.library.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterCheckAdapter extends EasyRecyclerViewAdapter {
    
    private Context context;
    private int type;
    /**
     * Positions to show as checked, compared with the bound position on each bind and replaced
     * whole by setCheckPosition.
     */
    private List<Integer> mInitCheckPosition = new ArrayList<>();
    
    /**
     * Values of the checked options in the order they were added; getCheckList hands out this same
     * list.
     */
    private ArrayList<String>mCheckList;
    private final DisplayMetrics metrics;
    private final int screenWidth;
    
    
    /**
     * context must be an Activity, because it is cast to one to read the display width in pixels
     * and the metrics used for the dp conversion below.
     */
    public FilterCheckAdapter(Context context, int type) {
        this.context = context;
        this.type=type;
        Activity activity = (Activity) context;
        this.screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        this.metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mCheckList=new ArrayList<>();
    }
    
    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_check_filter};
    }
    
    @Override public void onBindItem(EasyRecyclerViewHolder easyRecyclerViewHolder, int position) {
        LogUtil.log("onBindRecycleViewHolder ");
        RelativeLayout relativeLlayout

                =(RelativeLayout)easyRecyclerViewHolder.getView(R.id.item_filter_layout);
        float val = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, metrics);
        // Three columns with four 14dp gaps. At 1080px width and density 3, 14dp is 42px, so the
        // width is (1080 - 168) / 3 = 304 and the height is 304 * 11 / 21 = 159. val is cast to
        // int before it is multiplied by 4.
        int itemWidth = (screenWidth - (int) val * 4) / 3;
        int itemHeight = itemWidth * 11 / 21;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        relativeLlayout.setLayoutParams(lp);
        
        final CheckBox checkBox = (CheckBox) easyRecyclerViewHolder.getView(R.id.item_filter_content);
        String valueName;
        if (type==1){
            City destinationsBean = (City) getList().get(position);
            checkBox.setText(destinationsBean.getName());
            valueName=destinationsBean.getName();
            LogUtil.log("destinationsBean="+destinationsBean.toString());
        }else {
            Category categoriesBean = (Category) getList().get(position);
            checkBox.setText(categoriesBean.getDescription());
            valueName=categoriesBean.getCategory_id();
            LogUtil.log("categoriesBean="+categoriesBean.toString());
        }
        if (mCheckList!=null){
            LogUtil.log("mCheckList="+mCheckList.toString());
        }else {
            LogUtil.log("mCheckList== null");
        }
        LogUtil.log("mInitCheckPosition="+ mInitCheckPosition.toString());
        //如果position和初始化的position相等，说明选项被选择
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(false);
        for(int i=0;i<mInitCheckPosition.size();i++){
            // get(i) is an Integer that unboxes here, so the comparison is by value.
            if(mInitCheckPosition.get(i)==position){
                LogUtil.log("mCheck.setChecked,position="+position);
                checkBox.setChecked(true);
                // The contains check stops repeated binds of the same row, such as when it scrolls
                // back into view, from adding its value twice.
                if(!mCheckList.contains(valueName)){
                    mCheckList.add(valueName);
                }
                break;
            }
        }

        if (mCheckList!=null){
            LogUtil.log("after, mCheckList="+ mCheckList.toString());
        }
        final String finalValueName = valueName;
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String name;
                // For cities the checkbox text is the city name, the same value stored at bind
                // time. For categories the id captured at bind is used, since the text is the
                // description.
                if (type==1){
                    name  =checkBox.getText().toString();
                }else {
                    name= finalValueName;
                }

                if(isChecked){
                    //如果是选中状态，则将该对象添加到数组中
                    mCheckList.add(name);
                }
                else{
                    //不选中，则从List中删除该字段
                    if(mCheckList.size()>0){
                        for(int j=0;j<mCheckList.size();j++){
                            String s = mCheckList.get(j);
                            if(s.equals(name)) mCheckList.remove(j);
                        }
                    }
                }
            }
        });
        
    }
    public ArrayList<String> getCheckList() {
        return mCheckList;
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }
    /**
     * Replaces only the positions. mCheckList is not cleared and no redraw is requested, so rows
     * already bound change only on their next bind.
     */
    public void setCheckPosition(List<Integer> checkPosition) {
        this.mInitCheckPosition=checkPosition;
        LogUtil.log("setCheckPosition, mInitCheckPosition ="+mInitCheckPosition.toString());
        LogUtil.log("setCheckPosition, mCheckList= "+mCheckList.toString());;
    }

    /**
     * Sets the options shown (the adapter list); redraws.
     */
    public void setItems(List items) {
        setList(items);
    }
}
