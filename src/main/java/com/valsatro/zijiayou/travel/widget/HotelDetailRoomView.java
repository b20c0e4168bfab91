/*
 * Builds one inflated row per room product, showing its name, breakfast, price, size and bed text
 * alongside a quantity stepper, and keeps each product's select_num in step with its stepper.
 * setRoomData rebuilds all rows and the numViews list. Each stepper's ChangeNumListener keeps its
 * product's count between 0 and inventory, then refreshes that row's add button and the reduce
 * button on every row. getData returns the same product objects, so callers read the chosen counts
 * from them.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.ProductCategory;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.widget.ChangeNumView;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailRoomView extends LinearLayout{

	private Context context;
	private String[] breakfastOptions = new String[]{"不含早","含单早","含双早","含三早","含四早"};
    /**
     * Steppers in row order; updateReduceButtons reads all their counts together.
     */
    private List<ChangeNumView> numViews;
    private List<ProductCategory> roomProducts;
	public HotelDetailRoomView(Context context) {
		this(context,null);
	}
    
	public HotelDetailRoomView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
    
	public HotelDetailRoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		numViews = new ArrayList<>();
	}
	public void setRoomData(List<ProductCategory> hotel_products,int position,int hotel_room_amount) {
		// Null or empty input returns early and keeps the previous rows and data.
		if(hotel_products==null || hotel_products.size() <=0){
			return;
		}
		LogUtil.log("hotel_products ="+hotel_products.toString());
		this.roomProducts = hotel_products;
		// Old rows and steppers are cleared so that repeated calls don't stack rows.
		removeAllViews();
		numViews.clear();
		for(int i=0;i<hotel_products.size();i++){
			RoomViewHolder holder = new RoomViewHolder();
			View convertView = View.inflate(context, R.layout.hotel_detail_room_view, null);
			TextView room_name = (TextView) convertView.findViewById(R.id.room_name);
			TextView room_breakfast = (TextView) convertView.findViewById(R.id.room_breakfast);
			TextView room_price = (TextView) convertView.findViewById(R.id.room_price);
			TextView room_size = (TextView) convertView.findViewById(R.id.room_size);
			TextView room_bed_description = (TextView) convertView.findViewById(R.id.room_bed_description);
			holder.numView = (ChangeNumView) convertView.findViewById(R.id.room_cnv);
			View imageView = convertView.findViewById(R.id.space_iv);
		    // The spacer is hidden only under the last row.
		    if(i == hotel_products.size() - 1){
		    	imageView.setVisibility(View.GONE);
		    }else{
		    	imageView.setVisibility(View.VISIBLE);
		    }
			ProductCategory hotelProductsBean = hotel_products.get(i);
			if(hotelProductsBean != null){
				LogUtil.log("hotelProductsBean="+hotelProductsBean.toString());
				if(!TextUtils.isEmpty(hotelProductsBean.getProduct_name())){
					room_name.setText(hotelProductsBean.getProduct_name());
				}
				if(!TextUtils.isEmpty(hotelProductsBean.getBreakfast_name())){
					room_breakfast.setVisibility(View.VISIBLE);
					// When the breakfast name is empty, this view keeps whatever visibility the
					// layout gives it.
					room_breakfast.setText("（"+hotelProductsBean.getBreakfast_name()+"）");
				}
				// The cast drops any fractional part of the price, so 199.9 shows as ¥199.
				room_price.setText("¥"+(int)hotelProductsBean.getPrice());
				room_size.setText(hotelProductsBean.getSize()+"平米");
				room_bed_description.setText(hotelProductsBean.getBed_description());
				 // Starts from the saved count capped at inventory: select_num 3 with inventory 2
				 // gives 2.
				 int curNum = Math.min(hotelProductsBean.getSelect_num(), hotelProductsBean.getInventory());
				// For the first room when position is 0, calcMaxCount computes the count from
				// hotel_room_amount and inventory, replacing the saved value.
				if(position == 0 && i == 0){
					curNum = OrderDayView.Companion.calcMaxCount(hotel_room_amount,hotelProductsBean.getInventory());
				 }
				// Writes the shown count back so the product and its stepper agree.
				hotelProductsBean.setSelect_num(curNum);
				
				holder.numView.setNumAndText(curNum, "");
				updateAddButton(curNum,hotelProductsBean.getInventory(), holder.numView);
			}
		    // The listener is attached even for a null product; its handlers then return at once.
		    holder.numView.setOnChangeNumClickListener(new ChangeNumListener(holder, hotelProductsBean));
			addView(convertView);
			numViews.add(holder.numView);
		}
		// Runs once every row exists, because it counts across all steppers.
		updateReduceButtons();
	}
  
	private void updateAddButton(int num,int inventory,ChangeNumView numView){
		//更新"＋"状态
		if(num >= inventory){
			numView.setAddBtnEnable(false);
		}else{
			numView.setAddBtnEnable(true);
		}
	}
	private void updateReduceButtons(){
		if(numViews == null){
			return;
		}
		// Counts rows that have at least one room chosen.
		int count = 0;
		for(int i = 0 ; i < numViews.size();i++){
			ChangeNumView numTv = numViews.get(i);
			int num = numTv.getNum();
			if(numTv.getNum() >= 1){
				count++;
			}
		}
		// With at most one chosen row, a stepper at 1 or 0 cannot go lower. For example, counts
		// [1,0] disable both reduce buttons, while [2,0] allow the first to drop to 1.
		if(count <=1){
			for(int j= 0 ; j < numViews.size();j++){
				ChangeNumView numTvView = numViews.get(j);
				if(numTvView.getNum() <= 1){
					numTvView.setReduceBtnEnable(false);
				}else{
					numTvView.setReduceBtnEnable(true);
				}
			}
			
		}else{
			// With two or more chosen rows, any row above 0 may reduce; for example, [1,1] lets
			// either row drop to 0.
			for(int j= 0 ; j < numViews.size();j++){
				ChangeNumView numTvView = numViews.get(j);
				if(numTvView.getNum() >= 1){
					numTvView.setReduceBtnEnable(true);
				}else{
					numTvView.setReduceBtnEnable(false);
				}
			}
		}
	}
	
	
	class RoomViewHolder{
		ChangeNumView  numView;
	}
	
	
	class ChangeNumListener implements ChangeNumView.OnNumChangeListener{
		private RoomViewHolder holder;
		private ProductCategory hotel_products;
		public ChangeNumListener(RoomViewHolder holder, ProductCategory hotel_products) {
			super();
			this.holder = holder;
			this.hotel_products = hotel_products;
		}
		
		@Override
		public void onAddClick(View v) {
			if(hotel_products == null){
				return;
			}
			// Adds one, capped at inventory.
			int curNum = Math.min(hotel_products.getSelect_num()+1, hotel_products.getInventory());
			hotel_products.setSelect_num(curNum);
			holder.numView.setNumAndText(hotel_products.getSelect_num(), "");
			
			updateAddButton(curNum, hotel_products.getInventory(),holder.numView);
			updateReduceButtons();
		}
		@Override
		public void onReduceClick(View v) {
			if(hotel_products == null){
				return;
			}
			int  curNum = hotel_products.getSelect_num();
			// The count never goes below 0; a tap at 0 changes nothing and skips the refresh.
			if(curNum > 0){
				curNum--;
				hotel_products.setSelect_num(curNum);
				holder.numView.setNumAndText(hotel_products.getSelect_num(), "");
				
				updateAddButton(curNum, hotel_products.getInventory(),holder.numView);
				updateReduceButtons();
			}
		}
	}
	//当前房间数据
	public List<ProductCategory> getData(){
		// The same list and objects that were passed to setRoomData, with select_num updated by
		// the steppers; it is null before the first non-empty call.
		return roomProducts;
	}
}
