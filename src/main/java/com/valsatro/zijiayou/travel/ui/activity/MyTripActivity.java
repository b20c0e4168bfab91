/*
 * Shows the user's trips in three MyTripFragment pages inside a NoScrollViewPager; each fragment
 * gets a different TYPE argument: 0, 1 or 2. A radio group picks the page: each button's id maps
 * to its page index.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.ui.fragment.MyTripFragment;
import com.ixvevik.sineo.library.adapter.MyFragmentAdapter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.widget.NoScrollViewPager;

/**
 * Package Name : com.valsatro.zijiayou.travel.ui.activity
 */

public  class MyTripActivity extends BaseActivity {
    private RadioGroup mTabRg;
    private NoScrollViewPager mTripVp;
    private MyFragmentAdapter mFg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_trip;
    }

    @Override
    protected void initViews() {

        mTabRg= (RadioGroup) findViewById(R.id.trip_rg);
        mTripVp= (NoScrollViewPager) findViewById(R.id.trip_vp);
        // With three pages and a limit of 3, none of the fragments is torn down when switching
        // tabs.
        mTripVp.setOffscreenPageLimit(3);

        //服务中
        MyTripFragment inServiceFragment = new MyTripFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("TYPE", 0);
        inServiceFragment.setArguments(bundle1);

        //已完成
        MyTripFragment completeFragment = new MyTripFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 1);
        completeFragment.setArguments(bundle);

        //已取消
        MyTripFragment cancelFragment = new MyTripFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("TYPE", 2);
        cancelFragment.setArguments(bundle2);

        // Pages are added in the order 0, 1, 2, matching the TYPE argument and the radio button
        // positions used below.
        mFg = new MyFragmentAdapter(getSupportFragmentManager());
        mFg.addFragment(inServiceFragment);
        mFg.addFragment(completeFragment);
        mFg.addFragment(cancelFragment);
        mTripVp.setAdapter(mFg);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps each radio button id to the page at the same index. For example,
                // complete_rb checks child 1 and shows the page created with TYPE 1.
                switch (checkedId) {
                    case R.id.service_rb:
                        ((RadioButton) group.getChildAt(0)).setChecked(true);
                        mTripVp.setCurrentItem(0);
                        break;
                    case R.id.complete_rb:
                        ((RadioButton) group.getChildAt(1)).setChecked(true);
                        mTripVp.setCurrentItem(1);
                        break;
                    case R.id.cancel_rb:
                        ((RadioButton) group.getChildAt(2)).setChecked(true);
                        mTripVp.setCurrentItem(2);
                        break;

                    // Any other checked id leaves the current page as it is.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        // The title is set in initPresenter because initData is empty.
        getTitleName().setText("我的行程");
    }

}
