/*
 * Base for a 360-degree viewer screen that places a four-page guide pager, its dot indicators and
 * a button over the VR view. Subclasses supply the MDVRLibrary through bindBackButton, and
 * initViews stores it. onResume, onPause, onDestroy and onConfigurationChanged forward to it, so
 * it must be non-null and assigned before those run. The button opens TravelMainActivity and
 * closes this screen.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.asha.vrlib.MDVRLibrary;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.ui.fragment.NaviFragement;
import com.ixvevik.sineo.library.adapter.MyFragmentAdapter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.util.UiUtils;

public abstract class MD360PlayerActivity extends BaseActivity implements View.OnClickListener {
    private MDVRLibrary vrLibrary;
    public ImageView naviDefaultImage;
    private LinearLayout pointsGroup;
    private Button backButton;
    private ViewPager guidePager;
    private MyFragmentAdapter pagerAdapter;

    private NaviFragement firstFragment;
    private NaviFragement secondFragment;
    private NaviFragement thirdFragment;
    private NaviFragement fourthFragment;

    /**
     * Supplied by subclasses; this activity forwards its lifecycle events to the returned instance.
     */
    protected abstract MDVRLibrary bindBackButton();

    /**
     * Returns null until initViews has stored the subclass's instance.
     */
    public MDVRLibrary getVrLibrary() {
        return vrLibrary;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.vrLibrary.onResume((Context) this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.vrLibrary.onPause((Context) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The VR library is torn down after the activity's own destroy work.
        this.vrLibrary.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the view with id button reacts. It opens the main screen and finishes this one, so
        // back won't return here.
        if (v.getId() == R.id.button) {
            startActivityTo(TravelMainActivity.class);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        vrLibrary.onOrientationChanged(this);
    }

    @Override
    protected void initViews() {
        // On API 19 and later the status bar is made translucent so content can sit under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The subclass is asked for its instance before any views here are looked up.
        vrLibrary = bindBackButton();
        pointsGroup = (LinearLayout) findViewById(R.id.layout_banner_points_group);
        // Draws 4 dots with the first one active, matching the four pages added below.
        UiUtils.updateIndicator(this, pointsGroup, 4, 0);
        backButton = (Button) findViewById(R.id.button);
        naviDefaultImage = (ImageView) findViewById(R.id.navi_def_img);

        firstFragment = NaviFragement.newInstance();
        secondFragment = NaviFragement.newInstance();
        thirdFragment = NaviFragement.newInstance();
        fourthFragment = NaviFragement.newInstance();

        // Types 0 to 3 follow the order in which the fragments are added, so the page index and
        // the type coincide.
        firstFragment.setType(0);
        secondFragment.setType(1);
        thirdFragment.setType(2);
        fourthFragment.setType(3);

        guidePager = (ViewPager) findViewById(R.id.guidePages);
        pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(firstFragment);
        pagerAdapter.addFragment(secondFragment);
        pagerAdapter.addFragment(thirdFragment);
        pagerAdapter.addFragment(fourthFragment);
        guidePager.setAdapter(pagerAdapter);
        guidePager.addOnPageChangeListener(new PageChangeListener());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_md_using_surface_view;
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // The dot count 4 is fixed and must match the number of fragments in pagerAdapter.
            UiUtils.updateIndicator(MD360PlayerActivity.this, pointsGroup, 4, position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
    }
}
