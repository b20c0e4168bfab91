/*
 * Shows a result screen with an icon, a heading, a message and two bottom buttons, and is reused
 * for payment success, payment failure and a submitted request. XML attributes supply the first
 * icon and texts. setPaySuccess, showPayFail and showCustomSuccess each overwrite them, show the
 * bottom row and rebind both buttons. Taps go to the StepCallback given to setListener, which is
 * read at click time, so it can be set before or after a state is chosen.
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

/**
 * 支付成功，支付失败，需求提交成功，都是类似，就封装成一个可复用的
 */
public class SuccessResultView extends LinearLayout {
    private ImageView iconView;
    private TextView  descView;
    private TextView  contentView;
    private LinearLayout bottomLayout;
    private Button    orderButton;
    private Button    otherButton;
    /**
     * These are the first texts, read from attributes 1 and 0; they are null when the attribute is
     * not set.
     */
    private String    descText;
    private String    contentText;
    /**
     * Read from attribute index 2, and -1 when that attribute is absent; it stays 0 when the view
     * is built in code.
     */
    private int       iconResId;
    /**
     * Set only by the constructor that takes attributes.
     */
    private Context   context;
    /**
     * Null until setListener is called; every button handler checks for null first.
     */
    private StepCallback listener;

    public SuccessResultView(Context context) {
        super(context);
        // Building in code skips the attributes, so the icon, heading and message start empty
        // until a show method runs.
        initView(context);
    }

    public SuccessResultView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        // The context must be set first because loadAttributes reads it.
        this.context = context;
        loadAttributes(attrs);
        initView(context);
    }

    private void loadAttributes(AttributeSet attrs) {
        // Values are read by their position in R.styleable.WKSuccessResultView, so reordering that
        // styleable changes which value lands in which field.
        TypedArray typedArray = context.obtainStyledAttributes(attrs ,R.styleable.WKSuccessResultView);
        iconResId = typedArray.getResourceId(2,-1);
        descText = typedArray.getString(1);
        contentText = typedArray.getString(0);
        typedArray.recycle();//must！！！
    }

    /**
     * The layout is inflated into this view itself, so the findViewById calls below search its new
     * children.
     */
    private void initView(Context context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pay_result_layout, this);
        iconView = (ImageView) findViewById(R.id.img_icon);
        descView = (TextView) findViewById(R.id.tv_pay_desc);
        contentView = (TextView) findViewById(R.id.tv_pay_content);
        bottomLayout =(LinearLayout) findViewById(R.id.buttom_linear);
        orderButton = (Button) findViewById(R.id.btn_order);
        otherButton = (Button) findViewById(R.id.btn_other);
        // Applies the attribute values. The bottom row keeps its layout visibility until a show
        // method runs.
        iconView.setImageResource(iconResId);
        descView.setText(descText);
        contentView.setText(contentText);

    }

      public void setPaySuccess(int channel){
          iconView.setImageResource(R.mipmap.icon_pay_succ);
          descView.setText("支付成功");
          // Channel 0 gets the order-confirmation message; any other value gets the
          // trip-confirmation message.
          if (channel ==0){
          contentView.setText("您的订单已支付成功，正在帮您确认订单");}else {
          contentView.setText("正在帮您确认行程");
          }
          bottomLayout.setVisibility(VISIBLE);
          otherButton.setText("回到首页");
          // Each show call replaces the earlier click listener, so only the latest state's
          // handlers remain.
          otherButton.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                 // "回到首页" calls onStepTwo and "查看订单" calls onStepOne.
                 if (listener!=null){listener.onStepTwo();}
              }
          });
          orderButton.setText("查看订单");
          orderButton.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                  if (listener!=null){listener.onStepOne();}
              }
          });
      }

    public void showPayFail(){
        iconView.setImageResource(R.mipmap.icon_pay_fail);
        descView.setText("支付失败");
        contentView.setText("请勿重复支付，实际支付结果可以联系客服确认");
        bottomLayout.setVisibility(VISIBLE);
        otherButton.setText("联系客服");
        otherButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure, contacting support calls onStepThree, while viewing the order still
                // calls onStepOne.
                if (listener!=null){listener.onStepThree();}
            }
        });
        orderButton.setText("查看订单");
        orderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){listener.onStepOne();}
            }
        });
    }


    public void showCustomSuccess(){
        iconView.setImageResource(R.mipmap.icon_custom_succ);
        descView.setText("您的需求提交成功!");
        contentView.setText("定制师会在十分钟内与您联系");
        otherButton.setText("回到首页");
        bottomLayout.setVisibility(VISIBLE);
        otherButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){listener.onStepTwo();}
            }
        });
        // Here onStepOne is labelled "我的行程" rather than viewing an order.
        orderButton.setText("我的行程");
        orderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){listener.onStepOne();}
            }
        });
    }

    /**
     * The callback can be replaced at any time, since the handlers look it up on each click.
     */
    public void setListener(StepCallback listener) {
        this.listener = listener;
    }
}
