/*
 * A compound row of a minus button, a count label and a plus button, holding a non-negative count
 * that its buttons never change by themselves. Each button only reports to the registered
 * ChangeNumListener; the owner decides the new value and writes it back with setNumWithUnit. The
 * enable setters switch each button's icon and clickability together, so a disabled button stops
 * delivering clicks.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;

public class ChangeNumView extends LinearLayout {
    private Context context;
    private ImageView reduceButton;
    private ImageView addButton;
    private TextView numText;
    /**
     * Kept apart from the label text: setNum changes only this field, and the label follows it
     * only through setNumWithUnit or setText.
     */
    private int num;

    public ChangeNumView(Context context) {
        this(context, null);
    }

    public ChangeNumView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initViews(this.context);

    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.change_num_view, this);
        addButton = (ImageView) findViewById(R.id.add_iv);
        numText = (TextView) findViewById(R.id.num_tv);
        reduceButton = (ImageView) findViewById(R.id.reduce_iv);

        addButton.setOnClickListener(new ButtonClickListener());
        reduceButton.setOnClickListener(new ButtonClickListener());
    }

    public interface ChangeNumListener {
        void onAddClick(View addView);

        void onReduceClick(View reduceView);
    }

    private ChangeNumListener listener;

    public int getNum() {
        return num;
    }

    /**
     * Negative values are ignored and the previous count is kept.
     */
    public void setNum(int num) {
        if (num >= 0) {
            this.num = num;
        }
    }

    /**
     * Updates the count and the label together; for example, (2, "间") shows "2间". A negative num
     * changes neither.
     */
    public void setNumWithUnit(int num, String unit) {
        if (num >= 0) {
            this.num = num;
            numText.setText(num + unit);
        }
    }

    /**
     * Writes the current count followed by the given unit, so it is the way to refresh the label
     * after setNum.
     */
    public void setText(String unit) {
        numText.setText(num + unit);
    }

    /**
     * Returns the label exactly as shown, including any unit, not the bare count.
     */
    public String getTextNum() {
        return numText.getText().toString();
    }

    public void setBothBtnEnable(boolean boolEnable) {
        if (boolEnable) {
            addButton.setImageResource(R.mipmap.add_enable);
            addButton.setClickable(true);
            reduceButton.setImageResource(R.mipmap.reduce_enable);
            reduceButton.setClickable(true);

        } else {
            addButton.setImageResource(R.mipmap.add_disable);
            addButton.setClickable(false);
            reduceButton.setImageResource(R.mipmap.reduce_disable);
            reduceButton.setClickable(false);
        }
    }

    public void setReduceBtnEnable(boolean boolEnable) {
        if (boolEnable) {
            reduceButton.setImageResource(R.mipmap.reduce_enable);
            reduceButton.setClickable(true);
        } else {
            reduceButton.setImageResource(R.mipmap.reduce_disable);
            reduceButton.setClickable(false);
        }
    }

    public void setAddBtnEnable(boolean boolEnable) {
        if (boolEnable) {
            addButton.setImageResource(R.mipmap.add_enable);
            addButton.setClickable(true);
        } else {
            addButton.setImageResource(R.mipmap.add_disable);
            addButton.setClickable(false);
        }
    }


    public void setOnChangeNumClickListener(ChangeNumListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the ChangeNumView itself rather than the clicked image, so a listener sees this
     * view's own id. With no listener set, clicks do nothing.
     */
    class ButtonClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reduce_iv:
                    if (listener != null) {
                        listener.onReduceClick(ChangeNumView.this);
                    }
                    break;
                case R.id.add_iv:
                    if (listener != null) {
                        listener.onAddClick(ChangeNumView.this);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
