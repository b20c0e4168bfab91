/*
 * A text button that implements Checkable; its fill and text colours follow its checked flag.
 * setChecked updates the flag, refreshes the drawable state so onCreateDrawableState can add
 * state_checked, and reapplies the colours. toggle goes through setChecked. The constructor
 * supplies default text, centring, a rounded background and padding only where the layout did not
 * provide them.
 */
package com.lorvevia.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * 地图上的开关按钮（例如显示附近厕所）。选中时高亮；点击不会自动切换，由调用方setChecked。
 * 选中状态也作为 state_checked 传给背景和子状态。
 */
public class MapClickItem extends TextView implements Checkable {

    /**
     * Single-entry state set, merged into the drawable state while checked.
     */
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private final GradientDrawable background = new GradientDrawable();
    private final int normalColor = Color.WHITE;
    private final int checkedColor = Color.parseColor("#FF7F4F");
    private final int normalTextColor = Color.parseColor("#333333");
    private boolean checked;

    public MapClickItem(Context context) {
        this(context, null);
    }

    public MapClickItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapClickItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The default label is used only when the layout gave no text.
        if (TextUtils.isEmpty(getText())) {
            setText("厕所");
        }
        setGravity(Gravity.CENTER);
        // The rounded drawable is installed only if no background was set, but applyColors colours
        // it in either case.
        if (getBackground() == null) {
            background.setCornerRadius(4 * density);
            setBackground(background);
        }
        // Default padding is applied only when both left and top padding are zero, so padding set
        // in the layout is kept.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0) {
            int h = (int) (10 * density);
            int v = (int) (6 * density);
            setPadding(h, v, h, v);
        }
        applyColors();
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is rebuilt only on an actual change, while the colours are reapplied
        // on every call.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
        applyColors();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asking for one extra slot leaves room for state_checked in the array that
        // mergeDrawableStates fills.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }

    private void applyColors() {
        background.setColor(checked ? checkedColor : normalColor);
        setTextColor(checked ? Color.WHITE : normalTextColor);
    }
}
