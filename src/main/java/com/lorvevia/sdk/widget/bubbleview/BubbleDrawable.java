/*
 * Builds and paints a speech-bubble outline: a rounded body rectangle with a triangular arrow on
 * one side. The arrow side and fill colour are read once from the attribute set in the
 * constructor. Every bounds change rebuilds the shared Path, which draw fills and getPath exposes
 * for clipping. applyPadding widens the host view's padding on the arrow side by the arrow depth,
 * adding to the current padding each time it is called.
 */
package com.lorvevia.sdk.widget.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 气泡形状：圆角矩形加一个指向外面的三角箭头，供本包的气泡控件做背景或裁剪。
 * 左右箭头离顶部固定距离（聊天气泡），上下箭头水平居中（地图标注）。
 * 布局里可用 app:arrowLocation（left/right/top/bottom 或 0～3）和 app:bubbleColor 配置，
 * 没写时箭头在左、白色。
 */
class BubbleDrawable extends Drawable {

    /**
     * Side constants; these are also the values that the numeric form of the arrowLocation
     * attribute maps to.
     */
    static final int LEFT = 0;
    static final int RIGHT = 1;
    static final int TOP = 2;
    static final int BOTTOM = 3;

    /**
     * Namespace of the app-defined attributes, used for both attribute lookups below.
     */
    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();
    /**
     * Fixed at construction; changing the side needs a new drawable.
     */
    private final int arrowLocation;
    // 箭头伸出的长度、箭头底边长度、左右箭头离顶部的距离、圆角半径（px）
    private final float arrowDepth;
    private final float arrowBase;
    private final float arrowOffset;
    private final float radius;

    BubbleDrawable(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        arrowLocation = readArrowLocation(attrs);
        // At density 2 these are: depth 12 px, base 20 px, offset 24 px, radius 12 px.
        arrowDepth = 6 * density;
        arrowBase = 10 * density;
        arrowOffset = 12 * density;
        radius = 6 * density;
        paint.setColor(readColor(context, attrs));
    }

    /**
     * 把箭头那一侧的内边距加上箭头长度，内容不会压在箭头上
     */
    void applyPadding(View view) {
        // Truncates to whole pixels: 6dp at density 2.625 is 15.75, giving 15 px.
        int depth = (int) arrowDepth;
        // Adds to whatever padding is already set, so calling this twice adds the arrow depth
        // twice.
        view.setPadding(view.getPaddingLeft() + (arrowLocation == LEFT ? depth : 0),
                view.getPaddingTop() + (arrowLocation == TOP ? depth : 0),
                view.getPaddingRight() + (arrowLocation == RIGHT ? depth : 0),
                view.getPaddingBottom() + (arrowLocation == BOTTOM ? depth : 0));
    }

    void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /**
     * 当前边界下的气泡轮廓
     */
    Path getPath() {
        // The same Path instance is rebuilt on each bounds change, so a caller holding it sees the
        // new outline.
        return path;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        buildPath(bounds);
    }

    private void buildPath(Rect b) {
        path.reset();
        // The body starts as the full bounds and gives up the arrow depth on the arrow side,
        // leaving that strip for the triangle.
        body.set(b.left, b.top, b.right, b.bottom);
        switch (arrowLocation) {
            case RIGHT:
                body.right -= arrowDepth;
                break;
            case TOP:
                body.top += arrowDepth;
                break;
            case BOTTOM:
                body.bottom -= arrowDepth;
                break;
            // Any value other than RIGHT, TOP or BOTTOM is treated as LEFT, matching
            // readArrowLocation's default.
            default:
                body.left += arrowDepth;
                break;
        }
        // The body is its own closed contour. The triangle below is a second contour outside it
        // that touches the body edge.
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        float centerX = body.centerX();
        switch (arrowLocation) {
            case RIGHT:
                // Right arrow: the base lies on the body's right edge from offset to offset +
                // base, and the tip touches the outer bounds halfway along. With offset 24 and
                // base 20, the tip sits 34 px below the body top.
                path.moveTo(body.right, body.top + arrowOffset);
                path.lineTo(b.right, body.top + arrowOffset + arrowBase / 2);
                path.lineTo(body.right, body.top + arrowOffset + arrowBase);
                break;
            case TOP:
                // Top and bottom arrows are centred on the body's x, with the tip on the outer
                // edge of the bounds.
                path.moveTo(centerX - arrowBase / 2, body.top);
                path.lineTo(centerX, b.top);
                path.lineTo(centerX + arrowBase / 2, body.top);
                break;
            case BOTTOM:
                path.moveTo(centerX - arrowBase / 2, body.bottom);
                path.lineTo(centerX, b.bottom);
                path.lineTo(centerX + arrowBase / 2, body.bottom);
                break;
            default:
                path.moveTo(body.left, body.top + arrowOffset);
                path.lineTo(b.left, body.top + arrowOffset + arrowBase / 2);
                path.lineTo(body.left, body.top + arrowOffset + arrowBase);
                break;
        }
        // Closes the triangle back to its first point.
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners and the area beside the arrow are left unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    private static int readArrowLocation(AttributeSet attrs) {
        // The raw string is read so that both names and numbers work. A missing attribute set or
        // value falls back to LEFT.
        String value = attrs == null ? null : attrs.getAttributeValue(RES_AUTO, "arrowLocation");
        if (value == null) {
            return LEFT;
        }
        // "top" or "2" gives TOP; unknown strings fall through to LEFT.
        switch (value) {
            case "right":
            case "1":
                return RIGHT;
            case "top":
            case "2":
                return TOP;
            case "bottom":
            case "3":
                return BOTTOM;
            default:
                return LEFT;
        }
    }

    private static int readColor(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return Color.WHITE;
        }
        // A resource reference is checked first; a result of 0 means the attribute is absent or
        // holds a literal value.
        int colorRes = attrs.getAttributeResourceValue(RES_AUTO, "bubbleColor", 0);
        if (colorRes != 0) {
            return ContextCompat.getColor(context, colorRes);
        }
        String value = attrs.getAttributeValue(RES_AUTO, "bubbleColor");
        // Only literal values starting with '#' are parsed; anything else gives white.
        if (value != null && value.startsWith("#")) {
            return Color.parseColor(value);
        }
        return Color.WHITE;
    }
}
