/*
 * A LinearLayout whose background is a BubbleDrawable built from the same layout attributes; the
 * drawable also sets the layout's padding, and the reference is kept so setBubbleColor can recolor
 * it later.
 */
package com.lorvevia.sdk.widget.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 气泡背景的LinearLayout（地图上的行程日标注、聊天里的入口卡片），颜色可在代码里改。
 */
public class BubbleLinearLayout extends LinearLayout {

    private final BubbleDrawable bubble;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bubble = new BubbleDrawable(context, attrs);
        bubble.applyPadding(this);
        setBackground(bubble);
    }

    public void setBubbleColor(int color) {
        bubble.setColor(color);
    }
}
