/*
 * Lets the user pan and pinch-zoom a picture under a crop frame, then cuts the framed area out as
 * a 200×200 bitmap. The constructor reads the styled attributes and stacks an ImageView under a
 * ClipView overlay; both fill the layout, so they share one coordinate space. setImageSrc waits
 * for the first layout before loadImage, because the fitting maths needs the view and clip sizes.
 * Touch handling rebuilds imageMatrix from a savedMatrix snapshot taken at each gesture start, and
 * constrainMatrix pulls the image back to the padding bounds. getClippedBitmap then reads the clip
 * rect straight out of the ImageView's drawing cache.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.util.BitmapUtil;

public class ClipViewLayout extends RelativeLayout {

    private ClipView clipView;

    private ImageView imageView;

    // 图片缩放比例
    private float minScale;
    /**
     * Upper zoom limit. minScale has no default and is only set by loadImage.
     */
    private float maxScale = 4.0f;

    // 初始图片变换矩阵
    private Matrix imageMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    /**
     * 0 means idle, 1 means a one-finger drag, 2 means a two-finger pinch; ACTION_MOVE branches on
     * it.
     */
    private int touchMode = 0;

    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();

    /**
     * The finger spacing when the pinch began; each pinch move divides by it to get the zoom
     * factor.
     */
    private float oldDistance = 1.0f;

    // 图片边框是否靠近切图区域的距离参数
    private float horizontalPadding;
    private float verticalPadding;

    /**
     * Scratch buffer reused by getScale so reading the scale allocates nothing.
     */
    private final float[] matrixValues = new float[9];

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public void initAttributes(Context context, AttributeSet attrs) {

        // 初始化自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClipViewLayout);

        // Attributes are read by index into the styleable. Horizontal padding defaults to 50dp,
        // border width to 1dp, border visibility to off and clip type to 1.
        horizontalPadding = typedArray.getDimensionPixelSize(3,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        int mClipBorderWidth = typedArray.getDimensionPixelSize(0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        boolean mClipBorderShow = typedArray.getBoolean(2, false);
        // 默认为圆形
        int clipType = typedArray.getInt(1, 1);
        typedArray.recycle();


        clipView = new ClipView(context);

        // Type 1 gives a circle; 2 and any other value give a rectangle.
        switch (clipType)
        {
            case 1:
                clipView.setClipType(ClipView.ClipType.CIRCLE);
                break;
            case 2:
                clipView.setClipType(ClipView.ClipType.RECTANGLE);
                break;
            default:
                clipView.setClipType(ClipView.ClipType.RECTANGLE);
                break;
        }
        clipView.setClipBorder(mClipBorderShow);
        clipView.setClipBorderWidth(mClipBorderWidth);
        clipView.setmHorizontalPadding(horizontalPadding);

        imageView = new ImageView(context);

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The image is added first so the clip overlay draws above it.
        addView(imageView, layoutParam);
        addView(clipView, layoutParam);
    }

    /**
     * 等布局完成、控件尺寸确定后再加载图片
     */
    public void setImageSrc(final Uri uri) {

        ViewTreeObserver observer = imageView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                loadImage(uri);

                // The listener removes itself after its first call, so later layouts do not reload
                // or rescale the image.
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * 初始化加载图片
     */
    public void loadImage(final Uri uri) {
        // Each failure (null uri, no resolvable path, undecodable file) returns quietly and leaves
        // the view unchanged.
        if (uri == null) {
            return;
        }

        String imagePath = BitmapUtil.getPathFromUri(getContext(), uri);

        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        Bitmap sourceBitmap = BitmapUtil.decodeBitmap(imagePath);

        if (sourceBitmap == null) {
            return;
        }

        // 选择图片可能会有不同角度的形变，导致图片显示的大小和bitmap得到的大小不一样，先做相应角度转换
        int degree = BitmapUtil.readRotationDegree(imagePath);
        // The bitmap is rotated before sizing so the width/height comparison below uses the
        // orientation as displayed.
        sourceBitmap = BitmapUtil.rotateBitmap(sourceBitmap, degree);

        float scale;
        // 图片宽度不小于高度
        if (sourceBitmap.getWidth() >= sourceBitmap.getHeight()) {
            // 图片挤满控件的缩放倍数
            scale = (float) imageView.getWidth() / sourceBitmap.getWidth();

            // 图片至少铺满裁剪框所需的缩放倍率
            minScale = (float) clipView.getClipRect().height()
                    / sourceBitmap.getHeight();

            // Example: view 1080 wide, bitmap 2000×1000, clip rect 980 tall. The fit scale is
            // 1080/2000 = 0.54, which is below minScale 980/1000 = 0.98, so the image uses 0.98
            // and its short side exactly covers the frame.
            if (scale < minScale) {
                scale = minScale;
            }
        } else {
            // 图片挤满控件的缩放倍数
            scale = (float) imageView.getHeight() / sourceBitmap.getHeight();

            // 图片至少铺满裁剪框所需的缩放倍率
            minScale = (float) clipView.getClipRect().width()
                    / sourceBitmap.getWidth();

            if (scale < minScale) {
                scale = minScale;
            }
        }
        imageMatrix.postScale(scale, scale);
        // This centres the scaled image. Continuing the example with a 1920-tall view: x = 540 −
        // 980 = −440 and y = 960 − 490 = 470.
        int translationX = imageView.getWidth() / 2 - (int) (sourceBitmap.getWidth() * scale / 2);
        int translationY = imageView.getHeight() / 2 - (int) (sourceBitmap.getHeight() * scale / 2);
        imageMatrix.postTranslate(translationX, translationY);

        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(imageMatrix);
        imageView.setImageBitmap(sourceBitmap);
    }

    /**
     * onTouch事件处理，多点触控实现效果
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts from a snapshot. Moves restore it and apply the total offset
                // since the gesture began, not per-event deltas.
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = 1;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = getSpacing(event);
                // Spacings of 10px or less are ignored, so a nearly zero oldDistance never becomes
                // the divisor of the zoom factor.
                if (oldDistance > 10f) {
                    savedMatrix.set(imageMatrix);
                    calcMidPoint(midPoint, event);
                    touchMode = 2;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    // 单点触控
                    imageMatrix.set(savedMatrix);
                    float xDistance = event.getX() - startPoint.x;
                    float yDistance = event.getY() - startPoint.y;
                    // verticalPadding is refreshed from the clip rect top before each move, so
                    // constrainMatrix bounds vertical motion by the frame.
                    verticalPadding = clipView.getClipRect().top;
                    // At minimum scale the image may only slide along its longer side.
                    if (getScale() > minScale) {
                        imageMatrix.postTranslate(xDistance, yDistance);
                    } else {
                        RectF rect = getMatrixRect(imageMatrix);
                        if (rect.width() >= rect.height()) {
                            imageMatrix.postTranslate(xDistance, 0);
                        } else {
                            imageMatrix.postTranslate(0, yDistance);
                        }
                    }
                    constrainMatrix();
                } else if (touchMode == 2) {
                    // 两点触控
                    float newDistance = getSpacing(event);
                    if (newDistance > 10f) {
                        // The factor is relative to the pinch start. For example, 300px apart
                        // growing to 450px gives 1.5 applied to savedMatrix.
                        float scale = newDistance / oldDistance;

                        if (scale < 1.0f) {
                            // getScale still reads the previous frame's matrix here, so shrinking
                            // stops once the last result reached minScale.
                            if (getScale() > minScale) {
                                imageMatrix.set(savedMatrix);
                                verticalPadding = clipView.getClipRect().top;
                                imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);

                                while (getScale() < minScale)
                                {
                                    // Nudges the scale back up in 1% steps. From 0.95 with
                                    // minScale 0.98 it takes four steps, reaching about 0.989.
                                    imageMatrix.postScale(1.01f, 1.01f, midPoint.x, midPoint.y);
                                }
                            }
                            constrainMatrix();
                        } else {
                            // Zooming in is only clamped by this check on the previous frame and
                            // is not passed through constrainMatrix.
                            if (getScale() <= maxScale) {
                                imageMatrix.set(savedMatrix);
                                verticalPadding = clipView.getClipRect().top;
                                imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                    }

                }
                imageView.setImageMatrix(imageMatrix);
                break;
        }

        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    /**
     * 获取图片经矩阵变换后的边界
     */
    private RectF getMatrixRect(Matrix matrix) {
        RectF rectF = new RectF();
        Drawable drawable = imageView.getDrawable();
        if (null != drawable) {
            // The drawable's own size, mapped through the matrix, gives the image's on-screen
            // bounds.
            rectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }

        return rectF;
    }

    /**
     * Shifts the image so that, on an axis where it is at least as large as the padded area, no
     * gap opens between its edge and the padding line.
     */
    private void constrainMatrix() {
        float deltaX = 0;
        float deltaY = 0;
        RectF rectF = getMatrixRect(imageMatrix);
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        if (rectF.width() >= width - horizontalPadding * 2) {
            if (rectF.left > horizontalPadding) {
                // Example: width 1080, padding 50, and the image left edge at 120 with a width of
                // 1200. deltaX = −70, which puts the left edge back on 50.
                deltaX = -rectF.left + horizontalPadding;
            }
            if (rectF.right < width - horizontalPadding) {
                deltaX = width - horizontalPadding - rectF.right;
            }
        }

        if (rectF.height() >= (height - verticalPadding * 2)) {
            if (rectF.top > verticalPadding) {
                deltaY = -rectF.top + verticalPadding;
            }
            if (rectF.bottom < height - verticalPadding) {
                deltaY = height - verticalPadding - rectF.bottom;
            }
        }

        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 获取图片X轴放大倍数
     */
    public final float getScale() {
        imageMatrix.getValues(matrixValues);
        // The matrix only ever gets uniform scales and translations, so the x scale stands for the
        // whole zoom.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 计算两指之间的距离
     */
    private float getSpacing(MotionEvent event) {
        // Pointer indices 0 and 1 are the first two fingers down; any further fingers are ignored.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两指的中点坐标
     */
    private void calcMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 对外公开的裁剪功能
     */
    public Bitmap getClippedBitmap() {
        imageView.setDrawingCacheEnabled(true);
        imageView.buildDrawingCache();
        Rect rect = clipView.getClipRect();
        // 创建图片
        Bitmap bitmap = null;
        Bitmap clippedBitmap = null;
        try {
            // 剪切图片
            clippedBitmap = Bitmap.createBitmap(imageView.getDrawingCache(), rect.left, rect.top, rect.width(), rect.height());
            bitmap = scaleBitmap(clippedBitmap, 200, 200);
        } catch (Exception e) {
            // Any failure in cropping or scaling is only logged, and the method then returns null.
            e.printStackTrace();
        }

        if (clippedBitmap != null) {
            clippedBitmap.recycle();
        }
        imageView.destroyDrawingCache();

        return bitmap;
    }

    /**
     * Stretches each axis on its own to reach the target size. For example, a 900×600 crop scales
     * by 0.222 horizontally and 0.333 vertically.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        // 压缩图片
        int height = origin.getHeight();
        int width = origin.getWidth();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
    }

}
