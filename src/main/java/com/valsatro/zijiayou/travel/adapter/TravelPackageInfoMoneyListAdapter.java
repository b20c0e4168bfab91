/*
 * Shows a list of dated prices, one fixed-size cell per PriceDate with its date, weekday and
 * amount. Every position uses the single layout in getItemLayouts, and onBindItem reads its
 * element straight from the adapter list.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.data.PriceDate;
import com.ixvevik.sineo.library.util.DensityUtil;

public class TravelPackageInfoMoneyListAdapter extends EasyRecyclerViewAdapter {
    private Context context;

    public TravelPackageInfoMoneyListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {

        return new int[]{R.layout.item_package_info_money};
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, int position) {
        LinearLayout item_package_info_money_layout = (LinearLayout)holder.getView(R.id.item_package_info_money_layout);

        // Overrides the layout's declared size with 75 x 55 dp on every bind. The holder's
        // existing LayoutParams is edited and set back so the parent lays the cell out again.
        ViewGroup.LayoutParams layoutParams = item_package_info_money_layout.getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(context, 55);
        layoutParams.width = DensityUtil.dip2px(context, 75);
        item_package_info_money_layout.setLayoutParams(layoutParams);

        TextView item_package_info_money_date = (TextView)holder.getView(R.id.item_package_info_money_date);
        TextView item_package_info_money_num = (TextView)holder.getView(R.id.item_package_info_money_num);

        // Every element must be a PriceDate, because anything else fails the cast.
        PriceDate packageDayPrice = (PriceDate)getList().get(position);

        // Date and week are joined by two spaces; the amount follows a yuan sign exactly as
        // getMoney returns it, with no number formatting.
        item_package_info_money_date.setText(packageDayPrice.getDate()+"  "+packageDayPrice.getWeek());
        item_package_info_money_num.setText("¥"+packageDayPrice.getMoney());
    }
}
