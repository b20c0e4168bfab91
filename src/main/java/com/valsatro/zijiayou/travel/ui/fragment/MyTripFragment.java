/*
 * Lists the user's trip requests for one tab (in progress, finished or cancelled, chosen by the
 * TYPE argument), five per page, with pull-to-refresh and load-more. Every fetch goes through
 * IntentionPresenter with a request built from the stored user id, the tab's status names and the
 * current page. The shared ResultCallback receives the result, stops the indicators, merges the
 * page through showTrips and switches the empty view on or off. page is the shared cursor: refresh
 * and retry reset it to 1, and showTrips advances it only after a non-empty page. A NEED_REFRESH
 * broadcast sets needRefresh so the next onResume reloads page 1; initPresenter sets it too, so a
 * resume after initPresenter triggers the first load.
 */
package com.valsatro.zijiayou.travel.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.MyTripAdapter;
import com.valsatro.zijiayou.travel.ui.activity.CustomProductDetailActivity;
import com.valsatro.zijiayou.travel.ui.activity.IntentionDetailActivity;
import com.ixvevik.sineo.library.api.IntentionPresenter;
import com.ixvevik.sineo.library.bean.CustomizeStatus;
import com.ixvevik.sineo.library.bean.IntentionListRequest;
import com.ixvevik.sineo.library.bean.IntentionListResult;
import com.ixvevik.sineo.library.base.BaseFragment;
import com.ixvevik.sineo.library.city.Intention;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.itemdecoration.RecycleViewDivider;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.MySwipeRefreshLayout;
import com.ixvevik.sineo.library.widget.WKNoDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的行程
 */

public class MyTripFragment extends BaseFragment implements EasyRecyclerViewHolder.OnItemClickListener {
    /**
     * 控件
     */
    private MySwipeRefreshLayout refreshLayout;
    private EasyRecyclerView recyclerView;
    private WKNoDataView noDataView;
    private int tripType = 0;//0:进行中 1:已完成 2:已取消
    /**
     * Number of the next page to request; 1 means the list is replaced rather than extended.
     */
    private int page = 1;
    private MyTripAdapter adapter;
    private List<Intention> trips;
    private IntentionPresenter presenter;
    private boolean needRefresh;//是否需要刷新数据

    private ResultCallback callback = new ResultCallback() {
        @Override
        public void onError(int code) {
            // Any error hides the whole list behind the network-error view, even if earlier pages
            // were already showing.
            refreshLayout.stopRefreshing();
            refreshLayout.disableLoadMore();
            showError(code);
            showEmptyState(true, true);
        }

        @Override
        public void onSuccess(Object obj) {
            refreshLayout.stopRefreshing();
            refreshLayout.disableLoadMore();
            IntentionListResult listResult = (IntentionListResult) obj;
            // A null result has stopped the indicators but leaves the list and the empty view as
            // they were.
            if (listResult == null) {
                return;
            }
            if (listResult.getCode() == 0) {
                List<Intention> newTrips = listResult.getIntentions();
                showTrips(newTrips);
            } else {
                // A nonzero code shows the server message and leaves the list and page unchanged.
                showToast(listResult.getMsg());
            }
            // Emptiness is judged from the adapter count after showTrips. A failed or empty
            // load-more therefore keeps the rows already shown.
            if (adapter.getItemCount() == 0) {
                showEmptyState(true, false);
            } else {
                showEmptyState(false, false);
            }
        }

        @Override
        public void onComplete() {
            try {
                activity.finish();
            } catch (Exception ignored) {
            }
        }
    };

    BroadcastReceiver refreshReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only sets a flag; the actual fetch waits for onResume.
            needRefresh=true;
        }
    };

    @Override
    protected int getLayoutId() {
        Bundle arguments = getArguments();
        // The tab type comes from the TYPE argument. Values other than 0, 1 and 2 give an empty
        // status list and no empty-state title.
        tripType = arguments.getInt("TYPE");
        return R.layout.fragment_my_trip;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.initFooter();
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.my_trip_recycview);
        RecycleViewDivider divider = RecycleViewDivider.createVerticalDivider(activity);
        recyclerView.addItemDecoration(divider);
        noDataView = (WKNoDataView) view.findViewById(R.id.no_data_view);
        adapter = new MyTripAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter null check covers a broadcast that arrives before initPresenter has
        // created it. The flag is cleared even when no fetch happens.
        if(needRefresh){
            page = 1;
            if (presenter != null) {
                presenter.fetchIntentions(buildRequest());
            }
            needRefresh = false;
        }
    }

    @Override
    protected void initListeners() {
        refreshLayout.setRefreshListener(new MySwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.fetchIntentions(buildRequest());
            }
        });
        refreshLayout.setMoreListener(new MySwipeRefreshLayout.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the current page, which showTrips has already advanced. Example: after page
                // 1 loads, page is 2, so this requests page 2.
                presenter.fetchIntentions(buildRequest());
            }
        });
        adapter.setOnItemClickListener(this);
        // Two separate tap targets: the item click opens the request detail, and the adapter's
        // trip callback opens the custom product detail. Both pass the id under INTENTION_ID.
        adapter.setOnTripClickListener(new MyTripAdapter.OnTripClickListener() {
            @Override
            public void onTripClick(int intentionId) {
                Intent intent = new Intent(activity, CustomProductDetailActivity.class);
                intent.putExtra("INTENTION_ID", intentionId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initPresenter() {
        trips = new ArrayList<>();
        // Every fetch made by this presenter reports to the shared callback above.
        presenter = new IntentionPresenter(activity, IntentionListResult.class, callback);
        page = 1;
        needRefresh = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered when the fragment attaches and unregistered in onDetach. Broadcasts are
        // therefore caught while the fragment is paused, and they only set the flag.
        registerRefreshReceiver();
    }

    @Override
    public void onDetach() {
        activity.unregisterReceiver(refreshReceiver);
        super.onDetach();
    }

    private IntentionListRequest buildRequest() {
        IntentionListRequest request=new IntentionListRequest();
        // The user id is read from the store under ID_KEY each time a request is built.
        UserInfoStore userInfoStore = new UserInfoStore(activity);
        request.setUser_id(userInfoStore.getString("ID_KEY"));
        request.setStatus_list(getStatusList());
        request.setPage(page);
        // Five trips per page; a page with no rows marks the end of the list.
        request.setPage_size(5);
        return request;
    }

    /**
     * 根据列表类型来设置查询状态列表
     */
    private List<String> getStatusList(){
        // The in-progress tab asks for nine statuses, from confirming through on-trip. The
        // finished and cancelled tabs ask for one status each.
        List<String> list=new ArrayList<>();
        switch (tripType){
            case 0:
                list.add(CustomizeStatus.CONFIRMING.getName());
                list.add(CustomizeStatus.CONFIRMED.getName());
                list.add(CustomizeStatus.DESIGNING.getName());
                list.add(CustomizeStatus.DESIGNED.getName());
                list.add(CustomizeStatus.ORDERING.getName());
                list.add(CustomizeStatus.ACCEPTED.getName());
                list.add(CustomizeStatus.ORDER_SUBMITTED.getName());
                list.add(CustomizeStatus.ORDER_ACCEPTED.getName());
                list.add(CustomizeStatus.ORDER_ONTRIP.getName());
                break;
            case 1:
                list.add(CustomizeStatus.ORDER_FINISTHED.getName());
                break;
            case 2:
                list.add(CustomizeStatus.CANCELED.getName());
                break;
        }
        return list;
    }

    /**
     * 显示行程列表
     */
    private void showTrips(List<Intention> newTrips) {
        // Page 1 replaces the list and later pages append to it. An empty page after page 1 means
        // everything is loaded. An empty first page clears the adapter's list, so
        // getItemCount returns 0 and the empty view is shown.
        if (newTrips != null && newTrips.size() > 0) {
            if (page == 1) {
                // 刷新
                trips.clear();
                trips.addAll(newTrips);
                adapter.setTrips(trips);
            } else {
                // 上拉加载更多
                trips.addAll(newTrips);
                adapter.setTrips(trips);
            }
            adapter.notifyDataSetChanged();
            // Advanced only after a non-empty page. Example: once pages 1 and 2 are loaded, page
            // is 3.
            page++;
        } else if (page > 1) {
            showToast("已经全部加载完毕");
        } else {
            trips.clear();
            adapter.setTrips(trips);
        }
    }

    /**
     * 显示空白页
     *
     * @param empty        是否显示
     * @param networkError 是否有网络错误
     */
    private void showEmptyState(boolean empty, boolean networkError) {
        // The refresh layout and the no-data view are never visible at the same time.
        if (empty) {
            refreshLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            if (networkError) {
                noDataView.setIcon(R.mipmap.no_network);
                noDataView.setTitle("网络不给力，请重新加载哦~");
                noDataView.setButton("重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page = 1;
                        // Retry starts again from the first page.
                        presenter.fetchIntentions(buildRequest());
                    }
                });
            } else {
                // Hides any retry button left over from an earlier network-error state.
                noDataView.hideButton();
                noDataView.setIcon(R.mipmap.empty_intention);
                switch (tripType){
                    case 0:
                        noDataView.setTitle("没有服务中的行程哦~");
                        break;
                    case 1:
                        noDataView.setTitle("没有已完成的行程哦~");
                        break;
                    case 2:
                        noDataView.setTitle("没有已取消的行程哦~");
                        break;
                }
            }
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the adapter's own list; a null item means the tap is ignored.
        Intention intention = (Intention) adapter.getItem(position);
        if (intention != null) {
            int intentionId = intention.getIntention_id();
            Intent intent = new Intent(activity, IntentionDetailActivity.class);
            intent.putExtra("INTENTION_ID", intentionId);
            startActivity(intent);
        }
    }

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("NEED_REFRESH");
        activity.registerReceiver(refreshReceiver, filter);
    }

}
