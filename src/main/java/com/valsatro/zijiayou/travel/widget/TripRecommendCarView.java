/*
 * Inflates a recommended-car item layout into this LinearLayout and fills its image, title and
 * three text marks from a CarType. Both constructors run initViews, so the child views are bound
 * before setData can be called.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.CarType;

public class  TripRecommendCarView extends LinearLayout {

    private Context context;
    SimpleDraweeView imageView;
    TextView titleView;
    TextView markFirst;
    TextView markSecond;
    TextView markThird;

    public TripRecommendCarView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TripRecommendCarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.item_package_info_recommend, this);
        imageView = (SimpleDraweeView) findViewById(R.id.item_package_info_recommend_img);
        titleView = (TextView) findViewById(R.id.item_package_info_recommend_title);
        markFirst = (TextView) findViewById(R.id.item_package_info_recommend_mark1);
        markSecond = (TextView) findViewById(R.id.item_package_info_recommend_mark2);
        markThird = (TextView) findViewById(R.id.item_package_info_recommend_mark3);
    }


    public void setData(CarType carType) {
        // The image URL is passed on without a null check, unlike the text fields below.
        imageView.setImageURI(carType.getImage_url());

        // Null text fields become empty strings so no view shows the text null; transmission name
        // and displacement are joined with no separator, so A and 1.6 give A1.6.
        String tansmissionName = "";
        String displacement = "";
        if (carType.getTransmission_name() != null) tansmissionName = carType.getTransmission_name();
        if (carType.getDisplacement() != null) displacement = carType.getDisplacement();
        markFirst.setText(tansmissionName +displacement);

        if (carType.getProduct_name() != null) {
            titleView.setText(carType.getProduct_name());
        } else {
            titleView.setText("");
        }
        if (carType.getCarriage() != null) {
            markSecond.setText(carType.getCarriage());
        } else {
            markSecond.setText("");
        }
        // A capacity of 0 clears the third mark; any other value gets the 座 suffix, so 5 becomes
        // 5座.
        if (carType.getCapacity() != 0) {
            markThird.setText(carType.getCapacity() + "座");
        } else {
            markThird.setText("");
        }
    }

}
