/*
 * Shows hotels from the adapter's own list and marks one as selected with a red border and a check
 * image. The selected hotel is the one whose id equals selectedHotelId when that id is non-zero,
 * and otherwise the row at selectedPosition. setDefaultPosition picks by position and clears the
 * id, while setSelectedHotelId picks by id; both rebind all rows.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.city.HotelListResult;

import java.util.List;

/**
 * 酒店选择RecyclerView适配器
 */
public class ChangeHotelAdapter extends EasyRecyclerViewAdapter {
    private Context context;
    /**
     * Starts at 0, so the first row is highlighted until an id or another position is set.
     */
    private int selectedPosition = 0;
    /**
     * 0 means no id is chosen; any other value overrides selectedPosition.
     */
    private int selectedHotelId;

    public ChangeHotelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.change_hotel_item};
    }

    @Override
    public int getItemType(int i) {
        return 0;
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder viewHolder, int position) {
        RelativeLayout relativeLayout = (RelativeLayout) viewHolder.getView(R.id.item_content_rl);
        SimpleDraweeView car_image = (SimpleDraweeView) viewHolder.getView(R.id.item_image_iv);
        SimpleDraweeView item_selected_iv = (SimpleDraweeView) viewHolder.getView(R.id.item_selected_iv);
        TextView hotel_name = (TextView) viewHolder.getView(R.id.hotel_name);
        TextView hotel_price = (TextView) viewHolder.getView(R.id.hotel_price);
        TextView hotel_level = (TextView) viewHolder.getView(R.id.hotel_level);
        List<HotelListResult.Item> hotelLevelList = getList();
        HotelListResult.Item result = hotelLevelList.get(position);
        // An empty name leaves that view as it was; an empty level or image URL clears it.
        if (!TextUtils.isEmpty(result.getHotel_name())) {
            hotel_name.setText(result.getHotel_name());
        }
        // The price is cut to an int, so 358.6 shows as ¥358.
        hotel_price.setText("¥" + (int) result.getPrice());
        if (!TextUtils.isEmpty(result.getLevel_desc())) {
            hotel_level.setText(result.getLevel_desc());
        } else {
            hotel_level.setText("");
        }
        if (!TextUtils.isEmpty(result.getImage_url())) {
            car_image.setImageURI(result.getImage_url());
        } else {
            car_image.setImageURI((String) null);
        }

        // With id 12 set, only the row whose hotel id is 12 is marked, whatever selectedPosition
        // holds; if no row has that id, none is marked.
        if (selectedHotelId != 0) {
            if (selectedHotelId == result.getHotel_id()) {
                relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.corners_stroke_red));
                item_selected_iv.setVisibility(View.VISIBLE);
            } else {
                relativeLayout.setBackground(null);
                item_selected_iv.setVisibility(View.GONE);
            }
        } else {
            if (selectedPosition == position) {
                relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.corners_stroke_red));
                item_selected_iv.setVisibility(View.VISIBLE);
            } else {
                relativeLayout.setBackground(null);
                item_selected_iv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化酒店选择，酒店选中置空
     *
     * @param defaultHotel 传进来的酒店
     */
    public void setDefaultPosition(int defaultHotel) {
        // Clearing the id is what lets the position decide the highlight.
        selectedPosition = defaultHotel;
        selectedHotelId = 0;
        notifyDataSetChanged();
    }

    public void setSelectedHotelId(int hotelId) {
        // The id stays in force until setDefaultPosition clears it.
        selectedHotelId = hotelId;
        notifyDataSetChanged();
    }
}
