/*
 * Lists travel products in tabbed pages, one PackageListItemFragment per channel. When started
 * with TYPE 10 it shows a single "全部" page with no tabs. At start, a one-item SELFHELP product
 * request is sent, and its result is used only for the filter options that onSuccess keeps in
 * filterCondition. The toolbar filter icon passes those options and the last filter choices to
 * FilterActivity. Its result is stored here and pushed into every fragment through applyFilter.
 * After layout, tab views are restyled by reflection on each tab view's textView field.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.FilterCheckAdapter2;
import com.valsatro.zijiayou.travel.adapter.PackageListFragmentAdapter;
import com.valsatro.zijiayou.travel.ui.fragment.PackageListItemFragment;
import com.ixvevik.sineo.library.api.ProductListPresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.bean.Conditions;
import com.ixvevik.sineo.library.bean.FilterOptions;
import com.ixvevik.sineo.library.bean.PackageListResult;
import com.ixvevik.sineo.library.bean.ProductListRequest;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.util.DensityUtil;
import com.ixvevik.sineo.library.util.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The activity is its own ResultCallback, so the product presenter reports straight to onSuccess,
 * onError and onComplete below.
 */
public class PackageListActivity extends BaseActivity implements ResultCallback {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private PackageListFragmentAdapter fragmentAdapter;
    private PackageListItemFragment allFragment;
    private PackageListItemFragment selfhelpFragment;
    private PackageListItemFragment carPlusFragment;
    private PackageListItemFragment motorcadeFragment;

    private ProductListPresenter productListRequest;
    private ProductListRequest defaultRequest;
    private ProductListRequest filterRequest;
    /**
     * Starts at 1 for the initial request and is reset to 1 whenever a filter result arrives.
     */
    private int currentPage = 1;

    //初始化页卡类型，区分是正常初始化还是从券中心跳进来
    private int initPageType;

    //过滤条件顶数据
    public FilterOptions filterCondition;
    /**
     * These hold the last choices returned by FilterActivity and are sent back to it on the next
     * open, so it can show them again.
     */
    public String priceMax;
    public String dayNum;
    public ArrayList<FilterCheckAdapter2.CheckBean> filterAddresses;
    public ArrayList<String> filterTypes;

    @Override
    protected int getLayoutId() {

        // Defaults to 0, which selects the first tab in normal mode.
        initPageType = getIntent().getIntExtra("TYPE", 0);
        return R.layout.activity_package_list;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_package_list);
        tabLayout = (TabLayout) findViewById(R.id.tab_package_list);

        fragmentAdapter = new PackageListFragmentAdapter(getSupportFragmentManager());
        // In coupon mode only allFragment is created; the other three fragment fields stay null.
        if (initPageType == 10) {
            //来自券中心
            Conditions couponParam = (Conditions) getIntent().getSerializableExtra("TYPE_FROM_COUPON_PARAM");
            LogUtil.log("couponParam =" + couponParam);
            // Either way the single page uses an empty channel code; only the conditions passed
            // differ, the coupon conditions or null.
            if (couponParam == null) {
                allFragment = PackageListItemFragment.newInstance().setChannelConditions("", null);
            } else {
                allFragment = PackageListItemFragment.newInstance().setChannelConditions("", couponParam);
            }

            fragmentAdapter.addPage(allFragment, "全部");
        } else {
            //初始化Fragment
            allFragment = PackageListItemFragment.newInstance().setChannelConditions("", null);
            selfhelpFragment = PackageListItemFragment.newInstance().setChannelConditions("SELFHELP", null);
            carPlusFragment = PackageListItemFragment.newInstance().setChannelConditions("CARPLUSX", null);
            motorcadeFragment = PackageListItemFragment.newInstance().setChannelConditions("MOTORCADE", null);

            fragmentAdapter.addPage(allFragment, "全部");
            fragmentAdapter.addPage(selfhelpFragment, "自助自驾");
            fragmentAdapter.addPage(carPlusFragment, "车+X");
            fragmentAdapter.addPage(motorcadeFragment, "跟团自驾");
        }

        viewPager.setAdapter(fragmentAdapter);
        // A limit of 4 is at least the page count, so no page is destroyed while swiping between
        // tabs.
        viewPager.setOffscreenPageLimit(4);

        // Tabs are created from the adapter's page titles, in the order the pages were added.
        tabLayout.setupWithViewPager(viewPager);

        // The restyling is posted, so it runs after this method returns.
        styleTabIndicators(tabLayout);

        // In coupon mode only one page exists, so the tab strip is hidden.
        if (initPageType == 10) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initData() {
        if (initPageType == 10) {
            getTitleName().setText("特惠路线");

        } else {
            //正常显示头布局
            getTitleName().setText("产品列表");
            // The filter icon is given its image only in normal mode, and initListeners attaches
            // its click handler under the same condition.
            getTitleImgFirst().setBackgroundResource(R.mipmap.icon_toolbar_filter);
        }
    }

    @Override
    protected void initListeners() {

        if (initPageType != 10) {
            getTitleImgFirst().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindBackButton();
                }
            });
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Positions follow the order of addPage, so position 2, the "车+X" page, is
                // reported under the event id product_list_short.
                switch (position) {
                    case 0:
                        StatService.onEvent(PackageListActivity.this, "product_list_all", "TO DO");
                        break;
                    case 1:
                        StatService.onEvent(PackageListActivity.this, "product_list_selfhelp", "TO DO");
                        break;
                    case 2:
                        StatService.onEvent(PackageListActivity.this, "product_list_short", "TO DO");
                        break;
                    case 3:
                        StatService.onEvent(PackageListActivity.this, "product_list_motorcade", "TO DO");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void initPresenter() {

        // Reads the same extra as getLayoutId, with the same default of 0.
        initPageType = getIntent().getIntExtra("TYPE", 0);
        productListRequest = new ProductListPresenter(this, PackageListResult.class, this);
        requestPage(currentPage);


        LogUtil.log("mInitPage=" + initPageType);
        if (initPageType != 10) {
            // initPageType serves as a tab index here, e.g. TYPE 3 selects the "跟团自驾" page.
            TabLayout.Tab tab = tabLayout.getTabAt(initPageType);
            tab.select();
        }

    }

    @Override
    public void onSuccess(Object object) {
        PackageListResult productsResult = (PackageListResult) object;
        LogUtil.log("packageListResult===>" + productsResult.toString());
        // A result without conditions leaves the previous filterCondition in place.
        if (productsResult.getCondition() != null) {
            filterCondition = productsResult.getCondition();
        }
    }

    /**
     * Errors are ignored; filterCondition then stays null, so tapping the filter icon does
     * nothing.
     */
    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 0 matches the startActivityForResult call in bindBackButton; any other
        // result code is ignored.
        if (requestCode == 0 && resultCode == 1) {

            // The chosen filter request arrives in a nested bundle, "filterResult", under the key
            // "bean".
            Bundle bundle = data.getExtras().getBundle("filterResult");
            filterRequest = (ProductListRequest) bundle.getSerializable("bean");
            priceMax = data.getStringExtra("mStrPriceMax");
            dayNum = data.getStringExtra("mStrDayNumContent");
            filterAddresses = (ArrayList<FilterCheckAdapter2.CheckBean>) data.getSerializableExtra("mLisFilterAddress");
            filterTypes = data.getStringArrayListExtra("mLisFilterType");

            currentPage = 1;
            // The same filter and choices are applied to all four pages so that every tab shows
            // the filtered list.
            allFragment.applyFilter(filterRequest, priceMax, dayNum, filterAddresses, filterTypes);
            selfhelpFragment.applyFilter(filterRequest, priceMax, dayNum, filterAddresses, filterTypes);
            carPlusFragment.applyFilter(filterRequest, priceMax, dayNum, filterAddresses, filterTypes);
            motorcadeFragment.applyFilter(filterRequest, priceMax, dayNum, filterAddresses, filterTypes);

            LogUtil.log("PackageListActivity-mLisFilterAddress--->" + filterAddresses.toString());
        }

    }

    private void requestPage(int page) {

        defaultRequest = new ProductListRequest();
        defaultRequest.setChannel_code("SELFHELP");
        defaultRequest.setPage(page);
        // A page size of 1 keeps the response small, since only its condition block is used.
        defaultRequest.setPage_size(1);
        productListRequest.fetchProducts(defaultRequest);
    }

    private void bindBackButton() {

        // Nothing happens until a product request has succeeded and supplied filterCondition.
        if (filterCondition != null) {

            StatService.onEvent(PackageListActivity.this, "product_list_condition", "TO DO");
            Bundle bundle = new Bundle();
            bundle.putSerializable("mConditionBean", filterCondition);

            Intent intent = new Intent(PackageListActivity.this, FilterActivity.class);
            intent.putExtra("filter", bundle);
            intent.putExtra("mStrPriceMax", priceMax);
            intent.putExtra("mStrDayNumContent", dayNum);
            intent.putExtra("mLisFilterAddress", filterAddresses);
            intent.putExtra("mLisFilterType", filterTypes);
            // Request code 0 is the value onActivityResult checks for.
            startActivityForResult(intent, 0);
        }
    }

    public void styleTabIndicators(final TabLayout tabLayout) {
        // Posting defers the work until the tab strip holds one child view per tab.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {

                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int margin = DensityUtil.dp2px(tabLayout.getContext(), 18.0F);

                    for (int j = 0; j < mTabStrip.getChildCount(); j++) {
                        View tabView = mTabStrip.getChildAt(j);

                        //拿到tabView的textView属性
                        Field textViewField = tabView.getClass().getDeclaredField("textView");
                        textViewField.setAccessible(true);

                        TextView mTextView = (TextView) textViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //because of unknow this value, measure manually
                        int width = mTextView.getWidth();
                        // A width of 0 means the text view has not been laid out yet; measure(0,
                        // 0) passes unspecified specs, so the measured width is the text's natural
                        // width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Each tab is shrunk to exactly its text width, with 18 dp on each side,
                        // in place of the padding cleared above.
                        params.width = width;
                        params.leftMargin = margin;
                        params.rightMargin = margin;

                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
