/*
 * Shows the outcome of a payment as an icon, a heading, a message and a bar of buttons. The icon
 * and texts first come from XML attributes, read in the two-argument constructor. showSuccess or
 * showFailure then replaces them and shows the button bar. Both buttons report clicks through the
 * StepCallback, which is looked up at click time.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.request.StepCallback;

public class PayresultView extends LinearLayout {

    //图标
    private int iconRes;
    //提示语
    private String descText;
    //提示内容
    private String contentText;

    private Context context;

    private ImageView icon;

    private TextView descView;
    private TextView contentView;
    private LinearLayout buttonBar;
    private Button orderButton;
    private Button otherButton;

    private StepCallback payListener;

    public PayresultView(Context context) {
        super(context);
        initView(context);
    }

    public PayresultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        initView(context);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PayresultView);
        // The attributes are read by position, not by named constants, so which value lands in
        // which field depends on the order of R.styleable.PayresultView. A missing icon gives -1.
        iconRes = array.getResourceId(0, -1);
        descText = array.getString(2);
        contentText = array.getString(1);
        array.recycle();
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout to this view, which makes the findViewById
        // calls below work.
        inflater.inflate(R.layout.pay_result_layout, this);

        icon = (ImageView) this.findViewById(R.id.img_icon);
        descView = (TextView) this.findViewById(R.id.tv_pay_desc);
        contentView = (TextView) this.findViewById(R.id.tv_pay_content);
        buttonBar = (LinearLayout) this.findViewById(R.id.buttom_linear);
        orderButton = (Button) this.findViewById(R.id.btn_order);
        otherButton = (Button) this.findViewById(R.id.btn_other);

        icon.setImageResource(iconRes);
        descView.setText(descText);
        contentView.setText(contentText);

        // The order button's label and onStepOne action are set once here and stay the same after
        // either result is shown.
        orderButton.setText("查看订单");
        orderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so setPayListener may be called
                // before or after the layout is built, and null clicks are ignored.
                if (payListener != null) payListener.onStepOne();
            }
        });
    }

    public void showSuccess() {
        icon.setImageResource(R.mipmap.icon_pay_succ);
        descView.setText("订单支付成功");
        contentView.setText("您的订单已支付成功，正在帮您确认订单");
        otherButton.setText("回到首页");
        buttonBar.setVisibility(VISIBLE);
        // Each show call replaces the second button's listener, so whichever of showSuccess or
        // showFailure ran last decides whether it calls onStepTwo or onStepThree.
        otherButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) payListener.onStepTwo();
            }
        });
    }

    public void showFailure() {
        icon.setImageResource(R.mipmap.icon_pay_fail);
        descView.setText("订单支付失败");
        contentView.setText("请勿重复支付，实际支付结果可以联系客服确认");
        // On failure the second button is relabelled and, through the listener set below, triggers
        // onStepThree.
        otherButton.setText("联系客服");
        buttonBar.setVisibility(VISIBLE);
        otherButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) payListener.onStepThree();
            }
        });
    }

    public void setPayListener(StepCallback listener) {
        payListener = listener;
    }
}
