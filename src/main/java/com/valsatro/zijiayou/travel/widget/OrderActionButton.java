/*
 * TextView with a fixed order-action look, applied in every constructor: 11sp single-line text
 * ellipsized at the end, the shape_order_action_button background and color_black_1C text.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valsatro.zijiayou.R;

public class OrderActionButton extends TextView {

    public OrderActionButton(Context context) {
        super(context);
        initStyle(context);
    }

    public OrderActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public OrderActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context);
    }

    private void initStyle(Context context) {
        // setTextSize(float) uses sp units. Because initStyle runs after super, these values
        // override any that are set in XML.
        setTextSize(11);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setBackgroundResource(R.drawable.shape_order_action_button);
        setTextColor(getResources().getColor(R.color.color_black_1C));
    }
}
