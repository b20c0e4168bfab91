/*
 * Shows an image cut to the outline of a BubbleDrawable that is never set as background or drawn,
 * and only supplies the path that clips the image. Its bounds are set to the view size on every
 * size change, before the first draw uses the path.
 */
package com.lorvevia.sdk.widget.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 裁成气泡形状的图片（聊天里的图片消息）。图片按气泡轮廓裁剪，没有另外的背景。
 */
public class BubbleImageView extends ImageView {

    private final BubbleDrawable shape;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shape = new BubbleDrawable(context, attrs);
        // 布局没指定scaleType时铺满气泡
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shape.setBounds(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restoreToCount keep the clip to the image drawing, so anything drawn on this
        // canvas after onDraw returns is not cut.
        int save = canvas.save();
        canvas.clipPath(shape.getPath());
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
