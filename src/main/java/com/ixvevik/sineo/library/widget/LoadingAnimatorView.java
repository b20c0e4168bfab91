/*
 * Loading indicator that inflates a layout with a car image inside a container and a
 * frame-animated image. onFinishInflate builds an endlessly repeating, linear 1.5-second rotation
 * of the car around a pivot and picks up the image's AnimationDrawable. startLoading and
 * stopLoading start and stop both together. Both animations are created only in onFinishInflate,
 * which Android calls after XML inflation, so that must run before startLoading.
 */
package com.ixvevik.sineo.library.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvevik.sineo.library.R;

/**
 * 加载动画
 * 由本View控制动画
 */

public class LoadingAnimatorView extends FrameLayout {

    private final RelativeLayout carContainer;
    private final ImageView carImage;
    private final ImageView globalImage;
    private ObjectAnimator rotateAnimator;
    private AnimationDrawable frameAnimation;

    public LoadingAnimatorView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingAnimatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingAnimatorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.loading_animator_view, this);
        carContainer = ((RelativeLayout) findViewById(R.id.img_rl));
        carImage = ((ImageView) findViewById(R.id.img_car));
        globalImage = ((ImageView) findViewById(R.id.img_global));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // measure(0, 0) passes UNSPECIFIED specs, so the children report their natural sizes
        // before any layout pass.
        measure(0, 0);
        // The pivot is half the car's width and half the container's height; a 40px-wide car in a
        // 120px-tall container rotates about (20, 60).
        int carImageWidth = carImage.getMeasuredWidth() / 2;
        int carContainerHeight = carContainer.getMeasuredHeight() / 2;

        rotateAnimator = ObjectAnimator.ofFloat(carImage, "rotation", 0.0F, 360.0F);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // 设置旋转中心点
        carImage.setPivotX(carImageWidth);
        carImage.setPivotY(carContainerHeight);
        rotateAnimator.setDuration(1500);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        // The image's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        frameAnimation = (AnimationDrawable) globalImage.getDrawable();
    }

    public void startLoading() {
        rotateAnimator.start();
        frameAnimation.start();
    }

    public void stopLoading() {
        // cancel leaves the car at its current angle, and stop halts the frame animation.
        rotateAnimator.cancel();
        frameAnimation.stop();
    }
}
