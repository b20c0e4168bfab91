/*
 * Shows a grid of travel destinations, filling it first from a locally cached result and then from
 * a network request, and opens the tapped destination's mobile page in a web view. initView builds
 * the grid and adapter, initListener wires refresh, load-more and item clicks, and initData reads
 * the cache and starts the first request. Every request goes through loadDestinations. Its
 * RequestCallback clears the loading flag, stops both refresh indicators, and then either swaps in
 * the new list or shows the no-network view with a retry button. The destinations field is written
 * by the callback and read by the click handler, which indexes into it by adapter position.
 */
package com.valsatro.zijiayou.travel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.google.gson.Gson;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.TravelAddressAdapter;
import com.valsatro.zijiayou.travel.ui.activity.GeneralWebViewActivity;
import com.ixvevik.sineo.library.bean.DestinationRequest;
import com.ixvevik.sineo.library.bean.DestinationResult;
import com.ixvevik.sineo.library.bean.WebViewConfig;
import com.ixvevik.sineo.library.base.BaseFragment;
import com.ixvevik.sineo.library.callback.ResponseListener;
import com.ixvevik.sineo.library.net.HttpRequest;
import com.ixvevik.sineo.library.util.ObjectCache;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.StatusBarUtil;
import com.ixvevik.sineo.library.widget.MySwipeRefreshLayout;
import com.ixvevik.sineo.library.widget.NoDataView;

import java.util.List;

/**
 * 目的地
 */
public class TravelAddressFragment extends BaseFragment implements EasyRecyclerViewHolder.OnItemClickListener {

    private MySwipeRefreshLayout refreshLayout;

    private EasyRecyclerView recyclerView;

    /**
     * Three columns. With the span lookup in initView, position 0 takes all three spans and later
     * items take one each, so positions 1 to 3 fill the second row.
     */
    private final int spanCount = 3;
    private TravelAddressAdapter adapter;

    private List<DestinationResult.Destination> destinations;

    private NoDataView noDataView;

    private ObjectCache cache;

    public static TravelAddressFragment newInstance() {

        Bundle args = new Bundle();
        TravelAddressFragment fragment = new TravelAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_travel_address;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        noDataView = (NoDataView) view.findViewById(R.id.view_no_data);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.travel_address_refresh_layout);
        // The spinner starts before any data exists and keeps running until RequestCallback calls
        // stopRefreshing on success or failure.
        refreshLayout.startRefreshing();
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.travel_address_recycler);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount, GridLayoutManager.VERTICAL, false);
        // the first item spans the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new TravelAddressAdapter(getActivity());
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle("");
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        // The height is 48 dp plus the status bar height, and the same status bar height is used
        // as top padding so the toolbar content sits below the status bar area. For example, 48 dp
        // at a density of 2.0 gives 96 px, and a 50 px status bar makes 146 px.
        AppBarLayout.LayoutParams layoutParams = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, dpToPx(48) + statusBarHeight);
        toolbar.setLayoutParams(layoutParams);
        toolbar.setPadding(0, statusBarHeight, 0, 0);
        activity.setSupportActionBar(toolbar);
    }

    /**
     * This dereferences adapter and refreshLayout, so both must already have been set by initView.
     */
    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(this);
        refreshLayout.setRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.d("setRefreshListener");
                loadDestinations();
            }
        });

        // createRequest carries only a user id and a city, so load-more reloads the whole list
        // rather than fetching a next page. The loading flag stops it from sending while a request
        // is in flight, and the load-more indicator is stopped at once either way.
        refreshLayout.setMoreListener(new MySwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtil.d("setMoreListener");
                if (!loading) {
                    loadDestinations();
                }
                refreshLayout.stopLoadingMore();
            }
        });
    }

    private void loadDestinations() {
        // The flag is set before sending and cleared in both callback paths. Only the load-more
        // listener checks it; pull-to-refresh and the retry button send regardless.
        loading = true;
        HttpRequest request = new HttpRequest(getActivity(), DestinationResult.class, new RequestCallback());
        request.send(createRequest());
    }

    private boolean loading = false;

    /**
     * A cached list is shown immediately when present, and loadDestinations then runs
     * unconditionally to replace it. A missing cache entry or a null list leaves the adapter empty
     * until the response arrives.
     */
    @Override
    protected void initData() {
        cache = new ObjectCache(getActivity());
        Object obj = cache.getObject("DESTINATION_LIST", DestinationResult.class);
        if (obj != null) {
            DestinationResult list = (DestinationResult) obj;
            destinations = list.getDestinations();
            if (destinations != null) {
                adapter.setDestinations(destinations);
                adapter.setHeaderDestinations(destinations);
            }
        }
        loadDestinations();
    }

    /**
     * Both callback paths reset loading and stop the refresh and load-more indicators before
     * anything else, so no spinner is left running after a response.
     */
    class RequestCallback implements ResponseListener {

        @Override
        public void onSuccess(Object response) {
            Log.e("TravelAddressFragment", new Gson().toJson(response));
            loading = false;
            refreshLayout.stopRefreshing();
            refreshLayout.stopLoadingMore();
            DestinationResult searchResultResp = (DestinationResult) response;
            LogUtil.d(String.valueOf(searchResultResp));
            // The error view is hidden on every success callback before the code is checked. A
            // non-zero code therefore keeps the list visible and only shows a toast with the code
            // and message.
            showErrorState(false);
            if (searchResultResp != null) {
                if (searchResultResp.getCode() == 0) {
                    destinations = searchResultResp.getDestinations();
                    if (destinations != null) {
                        // placeholder for the full-width first item
                        destinations.add(0, null);
                        adapter.setDestinations(destinations);
                        adapter.setHeaderDestinations(destinations);
                        // The result is cached under the key initData reads, after the placeholder
                        // has been inserted into its list.
                        cache.saveObject(searchResultResp, "DESTINATION_LIST");
                    }
                } else {
                    Toast.makeText(activity, "code:" + searchResultResp.getCode() + ",msg:" + searchResultResp.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(int status) {
            loading = false;
            refreshLayout.stopRefreshing();
            refreshLayout.stopLoadingMore();
            showErrorState(true);
        }
    }

    private DestinationRequest createRequest() {
        DestinationRequest request = new DestinationRequest();
        request.setUser_id("");
        request.setCity("北京");
        return request;
    }


    /**
     * position is the adapter position and is used directly as an index into destinations. After a
     * network load, index 0 is the null placeholder, so a tap on the full-width item is skipped by
     * the null check, as is any position past the end of the list.
     */
    @Override
    public void onItemClick(View itemView, int position) {

        if (destinations != null && destinations.size() > position) {
            DestinationResult.Destination destination = destinations.get(position);
            if (destination != null) {
                // The statistics event key is the destination's py name in lower case with a fixed
                // prefix. For example, a py name of "Sanya" gives "destination_sanya".
                String key = "destination_" + destination.getPy_name().toLowerCase();
                LogUtil.d("key =" + key);
                StatService.onEvent(activity, key, key);
                openDestination(destination);
            }
        }
    }

    /**
     * Passes the destination's name and mobile URL to GeneralWebViewActivity inside a
     * WebViewConfig under the WEBVIEWCONFIG extra, with the progress bar on and sharing off.
     */
    private void openDestination(DestinationResult.Destination destination) {
        WebViewConfig webViewConfig = new WebViewConfig();
        webViewConfig.setTitle(destination.getName());
        webViewConfig.setUrl(destination.getM_url());
        webViewConfig.setNeedProgressBar(true);
        webViewConfig.setNeedShareButton(false);
        webViewConfig.setImageUrl("");
        webViewConfig.setDescription("");

        Intent intent = new Intent(getActivity(), GeneralWebViewActivity.class);
        intent.putExtra("WEBVIEWCONFIG", webViewConfig);
        startActivity(intent);
    }

    /**
     * Converts using the current display metrics of the host activity, so the fragment must be
     * attached when this is called.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    /**
     * The list and the no-data view are toggled as a pair. In the error state the retry button
     * calls loadDestinations, and the next callback decides which of the two is shown.
     */
    private void showErrorState(boolean isError) {
        if (isError) {
            noDataView.setIcon(R.mipmap.no_network);
            noDataView.setTitle("网络不给力，请重新加载哦~");
            noDataView.setButton("重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadDestinations();
                }
            });
            noDataView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }
}
