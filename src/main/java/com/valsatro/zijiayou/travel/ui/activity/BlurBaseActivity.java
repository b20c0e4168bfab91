/*
 * Base screen for subclasses that show their own view over a blurred background image. initViews
 * makes the status bar translucent where supported, blurs the bitmap from createBlurBitmap into
 * the background ImageView, and adds the view from bindBackButton so it fills blurLayout. Leaving
 * the screen uses a fade transition.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.util.ImageUtil;

public abstract class BlurBaseActivity extends BaseActivity {
    /** 背景图片 */
    private ImageView bcgImage;
    private RelativeLayout blurLayout;

    private Bitmap blurBitmap;

    @Override
    protected void initViews() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, which is KITKAT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        bcgImage = (ImageView) findViewById(R.id.blur_base_bcg);
        blurLayout = (RelativeLayout) findViewById(R.id.blur_base_layout);

        /** 初始化模糊图片 */
        blurBitmap = createBlurBitmap();
        // A null bitmap skips the blur and leaves the background image as it is.
        if (blurBitmap != null) {
            ImageUtil.blur(this, blurBitmap, bcgImage);
        }

        /** 添加自定义模块 */
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                        .MATCH_PARENT);
        // The subclass's bindBackButton runs inside initViews, so it must return a ready, non-null
        // view at that point. The view is stretched to fill the layout.
        View v = bindBackButton();
        v.setLayoutParams(params);
        blurLayout.addView(v);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initPresenter() {

    }

    /**
     * May return null to skip the blurred background.
     */
    public abstract Bitmap createBlurBitmap();

    public abstract View bindBackButton();

    @Override
    public void finish() {
        super.finish();
        // The fade is applied right after finishing, replacing the default close animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish so it gets the same fade transition.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blur_base;
    }
}
