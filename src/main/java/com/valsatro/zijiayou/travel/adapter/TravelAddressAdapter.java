/*
 * Lays out a city picker grid where row 0 is a header naming a province and every later row is a
 * city tile showing a name, the value from getPy_name and a network image. The row count comes
 * from the adapter list set by setCities, but the shown data comes from the separate addresses
 * list read at the same position. So addresses must hold at least as many entries as the adapter
 * list. Tile size is derived from the screen width captured once in the constructor.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.widget.Fonts185TextView;
import com.ixvevik.sineo.library.city.DestinationResponse;

import java.util.List;

public class TravelAddressAdapter extends EasyRecyclerViewAdapter {
    /**
     * View type ids returned by getItemType; they index getItemLayouts, so 0 selects the header
     * layout and 1 the tile layout.
     */
    private final int headerType = 0;
    private final int itemType = 1;
    private List<DestinationResponse.City> addresses;
    private Context context;
    /**
     * Captured once at construction, so a later rotation or window resize does not change tile
     * sizes.
     */
    private final int screenWidth;
    private final DisplayMetrics displayMetrics;
    /**
     * Gap between tiles in dp, converted to pixels with displayMetrics on each tile bind.
     */
    private final int paddingDp = 14;

    /**
     * The context must be an Activity; any other Context fails these casts with
     * ClassCastException.
     */
    public TravelAddressAdapter(Context context) {
        this.context = context;
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_address_header, R.layout.item_address};
    }

    @Override
    public int getItemType(int position) {
        if (position == 0) return headerType;
        return itemType;
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, int position) {
        if (position > 0) {
            RelativeLayout item_rl = (RelativeLayout) holder.getView(R.id.item_rl);
            SimpleDraweeView item_image_iv = (SimpleDraweeView) holder.getView(R.id.item_image_iv);
            Fonts185TextView item_english_tv = (Fonts185TextView) holder.getView(R.id.item_english_tv);
            TextView item_name_tv = (TextView) holder.getView(R.id.item_name_tv);

            // 设置item宽高
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, displayMetrics);
            // Three tiles per row with four gaps (both edges and two between), and height at a 3:4
            // width to height ratio. Example: 1080 px wide at density 3 gives padding 42, width
            // (1080 - 168) / 3 = 304, height 304 * 4 / 3 = 405 after integer division.
            int width = (screenWidth - padding * 4) / 3;
            int height = width * 4 / 3;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            if (item_rl != null) {
                item_rl.setLayoutParams(layoutParams);
            }

            // 设置item图片
            if (addresses != null) {
                // Reads addresses at the adapter position, so index 0 feeds the header and the
                // first tile shows the entry at index 1.
                DestinationResponse.City city = addresses.get(position);
                if (city != null) {
                    item_name_tv.setText(city.getName());
                    item_english_tv.setText(city.getPy_name());
                    // Only http or https URLs are loaded; for any other value the tile keeps
                    // whatever image its recycled view already had.
                    if (!TextUtils.isEmpty(city.getImage_url()) && URLUtil.isNetworkUrl(city.getImage_url())) {
                        item_image_iv.setImageURI(city.getImage_url());
                    }
                }
            }
        } else if (position == 0) {
            if (addresses != null) {
                // The header text takes its province from the first addresses entry.
                DestinationResponse.City province = addresses.get(position);
                if (province != null) {
                    TextView city_introduce = (TextView) holder.getView(R.id.city_introduce);
                    city_introduce.setText("请选择想要了解的" + province.getProvince() + "城市");
                }
            }

        }
    }

    /**
     * Replaces the data that tiles and the header read and redraws; the row count still follows
     * setCities.
     */
    public void setAddresses(List<DestinationResponse.City> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    /**
     * Sets the adapter list, which gives the tile count; tiles bind from addresses (setAddresses).
     */
    public void setCities(List cities) {
        setList(cities);
    }
}
