/*
 * Binds vehicle-type rows with an image, a product name and three marks. Every text view is set on
 * each bind: null text and zero capacity fall back to an empty string, so a recycled row never
 * keeps an earlier car's text.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.CarType;

public class PackageInfoRecommendAdpater extends EasyRecyclerViewAdapter {
    private Context context;

    public PackageInfoRecommendAdpater(Context context) {
        this.context = context;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_package_info_recommend};
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, int position) {
        // List entries must be CarType, or this cast throws.
        CarType carType = (CarType) getList().get(position);
        SimpleDraweeView drawee = (SimpleDraweeView) holder.getView(R.id.item_package_info_recommend_img);
        TextView title = (TextView) holder.getView(R.id.item_package_info_recommend_title);
        TextView mark1 = (TextView) holder.getView(R.id.item_package_info_recommend_mark1);
        TextView mark2 = (TextView) holder.getView(R.id.item_package_info_recommend_mark2);
        TextView mark3 = (TextView) holder.getView(R.id.item_package_info_recommend_mark3);

        // The image URI string is passed straight to the Drawee view.
        drawee.setImageURI(carType.getImage_url());
        String mark1Text = "";
        String transmission_name;
        String displacement;
        if (carType.getTransmission_name() == null)
            transmission_name = "";
        else
            transmission_name = carType.getTransmission_name();
        if (carType.getDisplacement() == null)
            displacement = "";
        else
            displacement = carType.getDisplacement();
        // The two parts are joined with no separator; for example "AT" and "2.0L" give "AT2.0L",
        // and if both are null the mark is empty.
        mark1Text = transmission_name + displacement;
        mark1.setText(mark1Text);
        if (carType.getProduct_name() != null)
            title.setText(carType.getProduct_name());
        else
            title.setText("");
        if (carType.getCarriage() != null)
            mark2.setText(carType.getCarriage());
        else
            mark2.setText("");
        // A capacity of 5 shows "5座"; zero clears the mark instead of showing "0座".
        if (carType.getCapacity() != 0)
            mark3.setText(carType.getCapacity() + "座");
        else
            mark3.setText("");
    }
}
