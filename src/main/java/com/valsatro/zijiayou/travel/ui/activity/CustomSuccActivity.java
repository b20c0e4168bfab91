/*
 * Shows the activity_custom_succ layout with every BaseActivity hook left empty, so it sets up no
 * views, listeners, data or requests.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.base.BaseActivity;

public class CustomSuccActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_succ;
    }

    @Override
    protected void initViews() {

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
}
