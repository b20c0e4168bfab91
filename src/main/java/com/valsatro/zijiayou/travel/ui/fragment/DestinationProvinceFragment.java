/*
 * Shows one province's cities in a three-column grid whose first cell spans the whole row, and
 * opens a city's mobile page in a web view when it is tapped. The province data comes from outside
 * the fragment. setProvinceData stores it before the view exists, and initPresenter then binds it.
 * updateUI binds any later data. Pull-to-refresh fetches nothing itself: it sets the loading flag
 * and calls the OnUpdateListener, and the owner is expected to answer with updateUI, which clears
 * the flag. A null city list is shown as a network error with a retry button that goes through the
 * same listener.
 */
package com.valsatro.zijiayou.travel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.TravelAddressAdapter;
import com.valsatro.zijiayou.travel.ui.activity.GeneralWebViewActivity;
import com.ixvevik.sineo.library.base.BaseFragment;
import com.ixvevik.sineo.library.city.DestinationResponse;
import com.ixvevik.sineo.library.city.WebViewParams;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.widget.MySwipeRefreshLayout;
import com.ixvevik.sineo.library.widget.WKNoDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省级界面Fragment
 */
public class DestinationProvinceFragment extends BaseFragment implements EasyRecyclerViewHolder.OnItemClickListener {

    /**
     * Last province data handed in; bound by initPresenter and replaced by updateUI.
     */
    DestinationFragment.CityListOfProvince provinceData;

    private EasyRecyclerView recyclerView;

    private TravelAddressAdapter adapter;

    private MySwipeRefreshLayout refreshLayout;

    private WKNoDataView noDataView;
    /**
     * A private copy of the province's cities with the first city inserted twice at the front. Its
     * indexes therefore match adapter positions, and onItemClick depends on that.
     */
    private List<DestinationResponse.City> cityList;

    private DestinationFragment.OnUpdateListener loadListener;

    private final int spanCount = 3;//每一行的单元格数

    /**
     * Set by requestData and cleared only in bindData. Repeated pulls before the owner answers
     * therefore do not call the listener again.
     */
    private boolean loading = false;

    public DestinationProvinceFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_destination_province;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        noDataView = (WKNoDataView) view.findViewById(R.id.no_data_view);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.travel_address_refresh_layout);
        refreshLayout.initFooter();
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.travel_address_recycler);
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount, OrientationHelper.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes all three spans, so the duplicated first city becomes a
                // full-width header. Every other position takes one span, so three cities share
                // each row below it.
                if (position == 0) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new TravelAddressAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(this);
        refreshLayout.setRefreshListener(new MySwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.log("setRefreshListener");
                if (!loading) {
                    requestData();
                }
            }
        });
        refreshLayout.setMoreListener(new MySwipeRefreshLayout.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtil.log("setMoreListener");
                // This list has no paging: a load-more gesture just switches the footer off again.
                refreshLayout.disableLoadMore();
            }
        });
    }

    /**
     * Only signals the owner. The list changes when the owner calls updateUI.
     */
    private void requestData() {
        loading = true;
        if (loadListener != null) {
            loadListener.onUpdate();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initPresenter() {
        LogUtil.log("initData called, ----");
        // If setProvinceData was never called, provinceData is null here. bindData then only stops
        // the refresh indicators and the list stays empty.
        bindData(provinceData);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes cityList, which includes the duplicated header, so positions 0 and 1
        // both open the first city. The size check ignores taps past the end of the list.
        if (cityList != null && cityList.size() > position) {
            DestinationResponse.City city = cityList.get(position);
            if (city != null) {
                //API 统计点击事件
                String key = "destination_" + city.getPy_name().toLowerCase();//拼音
                // Example: a py_name of "Hangzhou" gives the event id destination_hangzhou, which
                // is used as both id and label.
                LogUtil.log("key =" + key);
                StatService.onEvent(activity, key, key);
                openCityPage(city);
            }
        }
    }

    /**
     * 打开城市对应页面
     *
     * @param city 城市
     */
    private void openCityPage(DestinationResponse.City city) {
        // The title and URL travel to the web view activity inside WebViewParams under the extra
        // key WEBVIEWCONFIG, which the activity must read with the same key. A progress bar is
        // shown, sharing is off, and the image and description are empty strings.
        WebViewParams params = new WebViewParams();
        params.setTitle(city.getName());
        params.setUrl(city.getM_url());
        params.setNeedProgressBar(true);
        params.setNeedShareButton(false);
        params.setImageUrl("");
        params.setDescription("");

        Intent intent = new Intent(activity, GeneralWebViewActivity.class);
        intent.putExtra("WEBVIEWCONFIG", params);
        startActivity(intent);
    }

    /**
     * 显示网络异常View 不再显示列表
     *
     * @param error 是否显示
     */
    private void showNetworkError(boolean error) {
        // The error view and the list are never both visible: one is shown and the other set to
        // GONE. The retry button calls requestData directly.
        if (error) {
            noDataView.setIcon(R.mipmap.no_network);
            noDataView.setTitle("网络不给力，请重新加载哦~");
            noDataView.setButton("重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData();
                }
            });
            noDataView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setProvinceData(DestinationFragment.CityListOfProvince provinceData) {
        this.provinceData = provinceData;
    }

    /**
     * loading is cleared and the indicators are stopped before the null check, so even a null call
     * ends the spinner. The cities are copied before the header copy is inserted, so the list
     * inside provinceData is not changed. An empty list shows an empty grid with no header, not
     * the error view.
     */
    private void bindData(DestinationFragment.CityListOfProvince provinceData) {
        loading = false;
        refreshLayout.stopRefreshing();
        refreshLayout.disableLoadMore();
        if (provinceData == null) {
            return;
        }
        List<DestinationResponse.City> cities = provinceData.getCityList();
        cityList = cities == null ? null : new ArrayList<DestinationResponse.City>(cities);
        if (cityList == null) {
            showNetworkError(true);
        } else {
            showNetworkError(false);
            // 首项再插入一份，作为占满整行的头部
            if (!cityList.isEmpty()) {
                cityList.add(0, cityList.get(0));
            }
            adapter.setCities(cityList);
            adapter.setAddresses(cityList);
        }
    }

    public void setLoadListener(DestinationFragment.OnUpdateListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Entry point for the owner's reply to onUpdate. The data is also stored, so a later
     * initPresenter binds the newest data.
     */
    public void updateUI(DestinationFragment.CityListOfProvince data) {
        this.provinceData = data;
        LogUtil.log("updateFragmentUI called");
        bindData(provinceData);
    }
}
