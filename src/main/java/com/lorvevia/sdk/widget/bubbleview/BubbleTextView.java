/*
 * A TextView with a BubbleDrawable background built from its attributes; the drawable sets the
 * padding too, and unlike BubbleLinearLayout no reference is kept, so this class offers no way to
 * recolor it.
 */
package com.lorvevia.sdk.widget.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 气泡背景的文字（聊天消息）。气泡形状和颜色见BubbleDrawable。
 */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BubbleDrawable bubble = new BubbleDrawable(context, attrs);
        bubble.applyPadding(this);
        setBackground(bubble);
    }
}
