/*
 * Quantity control inflated from a layout, with add and reduce image buttons around a count label.
 * Clicks never change the count: both buttons go through ButtonClickListener to an
 * OnNumChangeListener, and the count changes only through setNum or setNumAndText, so a listener
 * has to call one of them. Negative values are ignored. The enable setters swap the button images
 * and clickability. onMeasure always uses a fixed default height.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevik.sineo.library.R;

/**
 * 数量控件
 */

public class ChangeNumView extends LinearLayout {

    private TextView numTextView;
    private ImageView addButton;
    private ImageView reduceButton;
    private int num;
    private OnNumChangeListener changeListener;
    private Context context;
    /**
     * The dp defaults are converted to pixels once, in the constructor; at density 2, 85dp becomes
     * 170px and 25dp becomes 50px.
     */
    private final int defaultWidthDp = 85;
    private final int defaultHeightDp = 25;
    private int defaultWidthPx;
    private int defaultHeightPx;

    public ChangeNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView has to run before any setter, because every setter uses the views it looks up.
        initView(context);
        defaultWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                defaultWidthDp, context.getResources().getDisplayMetrics());
        defaultHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                defaultHeightDp, context.getResources().getDisplayMetrics());
    }

    public ChangeNumView(Context context) {
        this(context, null);
    }

    public ChangeNumView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Height is always defaultHeightPx, whatever the spec says. Width uses the default under
     * AT_MOST (wrap_content); otherwise it takes the spec size, which can be 0 under UNSPECIFIED.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultWidthPx, defaultHeightPx);
        } else {
            setMeasuredDimension(widthSize, defaultHeightPx);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.change_num_view, this);
        addButton = (ImageView) findViewById(R.id.add_iv);
        numTextView = (TextView) findViewById(R.id.num_tv);
        reduceButton = (ImageView) findViewById(R.id.reduce_iv);
        addButton.setOnClickListener(new ButtonClickListener());
        reduceButton.setOnClickListener(new ButtonClickListener());
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        // A negative value is dropped silently. The label is not updated here, so it can show an
        // old number until setText is called.
        if (num >= 0) {
            this.num = num;
        }
    }

    /**
     * The label is the number followed by the suffix; 3 and "人" gives "3人". A negative number
     * leaves both the count and the label unchanged.
     */
    public void setNumAndText(int num, String numText) {
        if (num >= 0) {
            this.num = num;
            numTextView.setText(num + numText);
        }
    }

    /**
     * The label is built from the current num, so call setNum first if the number changed.
     */
    public void setText(String numText) {
        numTextView.setText(num + numText);
    }

    /**
     * Returns the whole label, suffix included, not just the number.
     */
    public String getTextNum() {
        return numTextView.getText().toString();
    }

    /**
     * The enabled state uses the drawable resources and the disabled state uses the mipmap images.
     * A non-clickable button does not handle taps, so they stop reaching ButtonClickListener.
     */
    public void setBothBtnEnable(boolean isBtnEnable) {
        if (isBtnEnable) {
            addButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_add));
            addButton.setClickable(true);
            reduceButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_reduce));
            reduceButton.setClickable(true);
        } else {
            addButton.setImageResource(R.mipmap.add_disable);
            addButton.setClickable(false);
            reduceButton.setImageResource(R.mipmap.reduce_disable);
            reduceButton.setClickable(false);
        }
    }

    public void setReduceBtnEnable(boolean isReduceBtnEnable) {
        if (isReduceBtnEnable) {
            reduceButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_reduce));
            reduceButton.setClickable(true);
        } else {
            reduceButton.setImageResource(R.mipmap.reduce_disable);
            reduceButton.setClickable(false);
        }
    }

    public void setAddBtnEnable(boolean isAddBtnEnable) {
        if (isAddBtnEnable) {
            addButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_add));
            addButton.setClickable(true);
        } else {
            addButton.setImageResource(R.mipmap.add_disable);
            addButton.setClickable(false);
        }
    }


    /**
     * Dispatches on the clicked view's id and passes the whole control to the listener, not the
     * tapped button; with no listener set, clicks do nothing.
     */
    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.add_iv) {
                if (changeListener != null) {
                    changeListener.onAddClick(ChangeNumView.this);
                }
            } else if (viewId == R.id.reduce_iv) {
                if (changeListener != null) {
                    changeListener.onReduceClick(ChangeNumView.this);
                }
            }

        }
    }

    public interface OnNumChangeListener {
        void onAddClick(View view);

        void onReduceClick(View view);
    }

    /**
     * Replaces any earlier listener; passing null turns click callbacks off.
     */
    public void setOnChangeNumClickListener(OnNumChangeListener numChangeListener) {
        changeListener = numChangeListener;
    }

}
