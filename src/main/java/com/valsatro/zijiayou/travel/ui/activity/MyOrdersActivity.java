/*
 * Shows the signed-in user's orders in a paged pull-to-refresh list, and lets each row's buttons
 * pay, cancel, call the service line, view the trip, add travelers or write a comment.
 * initPresenter starts the first load. loadOrders sends the current page with a page size of 10,
 * and ordersCallback replaces or extends the shared orders list and advances page. Taps record
 * currentPosition, and later single-order detail requests use it to patch just that row. Those
 * requests run after a cancel, or on resume when the "ORDER_NEED_REFRESH" cache flag is set. A
 * separate header row opens the car rental orders in a web view.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.OrderListAdapter;
import com.ixvevik.sineo.library.api.OrderQueryPresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.itemdecoration.RecycleViewDivider;
import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.city.WebViewParams;
import com.ixvevik.sineo.library.bean.OrderBean;
import com.ixvevik.sineo.library.bean.OrderGetDetailResult;
import com.ixvevik.sineo.library.bean.OrderGetListResult;
import com.ixvevik.sineo.library.bean.OrderListRequest;
import com.ixvevik.sineo.library.bean.OrderTraveler;
import com.ixvevik.sineo.library.bean.OrderTravelerListRequest;
import com.ixvevik.sineo.library.util.ApiEnvironment;
import com.ixvevik.sineo.library.util.LocalCacheHelper;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.NetworkUtil;
import com.ixvevik.sineo.library.util.PhoneDialogUtil;
import com.ixvevik.sineo.library.util.ToastUtils;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.MySwipeRefreshLayout;
import com.ixvevik.sineo.library.widget.WKNoDataView;
import com.ixvevik.sineo.library.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Package Name : com.valsatro.zijiayou.travel.ui.activity
 */

public  class MyOrdersActivity extends BaseActivity {
  private LinearLayout carOrderLayout;
  private MySwipeRefreshLayout refreshLayout;
  private EasyRecyclerView orderRecycler;
  private WKNoDataView noDataView;
  private LinearLayout listContainer;
  private OrderListAdapter orderAdapter;
  /**
   * Shared list behind the adapter, indexed by currentPosition. It is replaced when page 1 arrives
   * and appended to for later pages.
   */
  private List<OrderBean> orders;
  /**
   * True while a list request is in flight, so load-more events don't start a second one. Both
   * outcomes of ordersCallback clear it.
   */
  private boolean loading = false;
  /**
   * True until the first non-empty page is shown; that page then attaches the adapter to the
   * recycler.
   */
  private boolean firstLoad;
  /**
   * Next page to request, starting at 1. showOrders increments it only after a non-empty page, so
   * an empty response asks for the same page again next time.
   */
  private int page;
  /**
   * Index in orders of the row the user last tapped or acted on. The detail callbacks update the
   * row at this index.
   */
  private int currentPosition;
  /**
   * Last single-order detail response, written by detailCallback.
   */
  private OrderGetDetailResult orderDetail;
  @Override
  protected int getLayoutId() {
    return R.layout.activity_my_orders;
  }

  @Override
  protected void initViews() {
    refreshLayout = (MySwipeRefreshLayout)findViewById(R.id.order_list_refresh_layout);
    refreshLayout.initFooter();
    orderRecycler = (EasyRecyclerView)findViewById(R.id.order_list_recycler);
    orderRecycler.addItemDecoration(RecycleViewDivider.createVerticalDivider(this));
    // The adapter is built here with the row-button listener, but showOrders attaches it to the
    // recycler only once data arrives.
    orderAdapter = new OrderListAdapter(this, buttonClickListener);
    listContainer = (LinearLayout)findViewById(R.id.order_list_container);
    noDataView = (WKNoDataView)findViewById(R.id.order_list_empty_layout);
    carOrderLayout = (LinearLayout) findViewById(R.id.zuche_order_linearlayout);
  }

  @Override
  protected void initData() {
    getTitleName().setText("我的订单");

  }

  @Override
  protected void initListeners() {
    refreshLayout.setRefreshListener(new MySwipeRefreshLayout.RefreshListener() {
      @Override
      public void onRefresh() {
        refreshOrders();
      }
    });

    refreshLayout.setMoreListener(new MySwipeRefreshLayout.LoadMoreListener() {
      @Override
      public void onLoadMore() {
        LogUtil.log("setMoreListener");
        // Ignores load-more while a request is pending, so the same page is not fetched twice.
        if (!loading) {
          loadOrders();
        }
      }
    });

    orderAdapter.setOnItemClickListener(itemClickListener);
    carOrderLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WebViewParams params = new WebViewParams();
        params.setTitle("我的租车订单");
        params.setNeedProgressBar(true);
        // The web page address is the H5 base URL followed by "order".
        params.setUrl(ApiEnvironment.getH5BaseUrl()+ "order");
        params.setNeedShareButton(false);
        Intent intent = new Intent(MyOrdersActivity.this, GeneralWebViewActivity.class);
        intent.putExtra("WEBVIEWCONFIG", params);
        startActivity(intent);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    LocalCacheHelper localCacheHelper = new LocalCacheHelper(this);
    // The comment action sets this flag before opening the comment screen. It is cleared right
    // away, so each time it is set the row is refreshed once.
    boolean needRefresh = localCacheHelper.getBoolean("ORDER_NEED_REFRESH");
    LogUtil.log("needRefresh =" + needRefresh+"currentPosition = "+ currentPosition);
    if (needRefresh) {
      localCacheHelper.putBoolean("ORDER_NEED_REFRESH", false);
      // Nothing to refresh if no orders are loaded.
      if (orders == null || orders.size() == 0 ) {
        return;
      }
      // currentPosition can point past the end if a later page-1 reload returned fewer rows.
      if (currentPosition >= orders.size()) {
        return;
      }

      LogUtil.log("ordersList.get(currentPosition).getOrder_id() = " + orders.get(currentPosition).getOrder_id());
      // Fetches only this order's detail; detailCallback then patches the row instead of reloading
      // the list.
      requestOrderDetail(orders.get(currentPosition).getOrder_id());
    }
  }

  private void refreshOrders() {
    LogUtil.log("setRefreshListener");
    // Resetting to page 1 makes showOrders clear and replace the list rather than append.
    page = 1;
    loadOrders();
  }

  @Override
  protected void initPresenter() {
    orders = new ArrayList<>();
    page = 1;
    firstLoad = true;
    currentPosition = 0;
    loadOrders();
  }

  private void loadOrders() {
    UserInfoStore userInfoStore = new UserInfoStore(this);
    String userId = userInfoStore.getString("ID_KEY");
    // Without a stored user id no request is sent and the loading flag is left unchanged.
    if (TextUtils.isEmpty(userId)) return;
    loading = true;
    OrderQueryPresenter presenter = new OrderQueryPresenter(this, OrderGetListResult.class, ordersCallback);
    OrderListRequest listRequest = new OrderListRequest();
    listRequest.setPage(page);
    // Each request asks for 10 orders; for example, the third successful load sends page=3 with
    // page_size=10.
    listRequest.setPage_size(10);
    listRequest.setUser_id(userId);
    presenter.fetchOrders(listRequest);
  }

  /**
   * The callbacks of this interface are used in a fixed way here: onError gets only an error
   * code and means failure. onSuccess gets the parsed result. onComplete closes the screen.
   */
  ResultCallback ordersCallback = new ResultCallback() {
    @Override
    public void onComplete() {
      MyOrdersActivity.this.finish();
    }

    @Override
    public void onError(int errorCode) {
      LogUtil.log("getCodeBeanFail" + errorCode);
      loading = false;
      hideLoading();
      refreshLayout.stopRefreshing();
      // Both the error and success paths stop the refresh spinner and disable load-more on the
      // layout.
      refreshLayout.disableLoadMore();
      // Empty state 1 is the network-error screen, whose button reloads from page 1.
      showEmptyState(true, 1);
    }

    @Override
    public void onSuccess(Object o) {
      loading = false;
      hideLoading();
      refreshLayout.stopRefreshing();
      refreshLayout.disableLoadMore();
      OrderGetListResult orderDetailResult = (OrderGetListResult)o;
      LogUtil.log("orderDetailResult=" + orderDetailResult);
      if (orderDetailResult != null) {
        // Code 0 means success; any other code shows the server's message as a toast and leaves
        // the list as it was.
        if (orderDetailResult.getCode() == 0) {
          showOrders(orderDetailResult);
        } else {
          ToastUtils.showShort(MyOrdersActivity.this, orderDetailResult.getMsg());
        }
      }

      // The empty screen depends on the adapter's item count, not on this response. A later page
      // that brings nothing still leaves earlier rows visible.
      if (orderAdapter.getItemCount() == 0) {
        showEmptyState(true, 2);
      } else {
        showEmptyState(false, 2);
      }
    }
  };

  private void showOrders(OrderGetListResult result) {
    // An empty or missing page returns early, so page is not incremented and the list is
    // untouched.
    if (result.getOrders() == null || result.getOrders().size() <= 0) return;
    if (page == 1) {
      orders.clear();
      orders.addAll(result.getOrders());
      orderRecycler.setAdapter(orderAdapter);
    } else {
      orders.addAll(result.getOrders());
    }
    // Both adapter calls receive the whole accumulated list, not only the new page.
    orderAdapter.setOrders(orders);
    orderAdapter.updateOrders(orders);
    if (firstLoad) {
      firstLoad = false;
      orderRecycler.setAdapter(orderAdapter);
    }
    // After page 1 is shown, page becomes 2, so the next load-more requests page 2.
    ++page;
  }

  /**
   * emptyStates 1 selects the network-error view; any other value selects the no-orders view.
   * Passing isEmpty false shows the list again.
   */
  private void showEmptyState(boolean isEmpty, int emptyStates) {
    if (isEmpty) {
      if (emptyStates == 1) {
        noDataView.setIcon(R.mipmap.no_network);
        noDataView.setTitle("网络不给力，请重新加载哦~");
        noDataView.setContent("");
        noDataView.setButton("重新加载", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Retry restarts from page 1 so the results replace whatever the list held.
            page = 1;
            loadOrders();
          }
        });
        listContainer.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
      } else {
        noDataView.setIcon(R.mipmap.no_order);
        noDataView.setTitle("");
        noDataView.setContent("");
        noDataView.setButton("工作压力大，出去玩儿啊", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent = new Intent(MyOrdersActivity.this, PackageListActivity.class);
              // Opens the package list with TYPE 0.
              intent.putExtra("TYPE",0);
              startActivity(intent);
          }
        });
        // In the no-orders case the list container stays visible while the refresh layout is
        // hidden.
        listContainer.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);

      }
    } else {
      listContainer.setVisibility(View.VISIBLE);
      refreshLayout.setVisibility(View.VISIBLE);
      noDataView.setVisibility(View.GONE);
    }
  }

  EasyRecyclerViewHolder.OnItemClickListener itemClickListener = new EasyRecyclerViewHolder.OnItemClickListener() {
    @Override
    public void onItemClick(View itemView, int position) {
      // Without a connection, error 10000 is shown and nothing opens.
      if (!NetworkUtil.isNetworkConnected(MyOrdersActivity.this)) {
        showError(10000);
        return;
      }
      // Stored before leaving so a later detail refresh updates the tapped row.
      currentPosition = position;
      navigateWithOrderId(orders.get(position).getOrder_id(), OrderDetailActivity.class);
    }
  };

  private void navigateWithOrderId(int order_id, @NonNull Class<?> clz) {
    Bundle orderIdBundle = new Bundle();
    try {
      LogUtil.log("orderID = " + order_id);
      orderIdBundle.putInt("order_id", order_id);
    } catch (Exception e) {
      LogUtil.log("Exception =" + e.toString());
    }
    // All order screens opened this way use request code 1, with the id under "order_id".
    startActivityForResultWithExtras(clz,1, orderIdBundle);
  }

  OrderListAdapter.OnOrderActionClickListener buttonClickListener = new OrderListAdapter.OnOrderActionClickListener() {

    @Override
    public void onOrderAction(int position, String buttonType) {
      LogUtil.log("itemPosition=" + position + ";buttonType=" + buttonType);
      // Logs an analytics event whose label is "buttonType" followed by the action name.
      StatService.onEvent(MyOrdersActivity.this, "OrderListAdapter", "buttonType" + buttonType);
      if (!NetworkUtil.isNetworkConnected(MyOrdersActivity.this)) {
        showError(10000);
        return;
      }

      // Ignores a position that no longer exists in the list.
      if (orders == null || position >= orders.size()) return;
      currentPosition = position;
      LogUtil.log("currentPosition = " + currentPosition);
      // Action names not listed here do nothing.
      switch (buttonType) {
        case "ACTION_PAY":
          if (!NetworkUtil.isNetworkConnected(MyOrdersActivity.this)) {
            showError(10000);
            return;
          }
          Bundle bundle = new Bundle();
          // The cashier screen reads the order id under a key that its companion object supplies.
          bundle.putInt(CashierDeskActivity.Companion.getOrderIdParamKey(), orders.get(position).getOrder_id());
          startActivityForResultWithExtras(CashierDeskActivity.class, 1, bundle);
          break;
        case "ACTION_CONTACT_WUKONG":
          PhoneDialogUtil.callServicePhone(MyOrdersActivity.this);
          break;
        case "ACTION_CANCEL_ORDER":
          showCancelDialog(orders.get(position));
          break;
        case "ACTION_VIEW_ORDER":

          navigateWithOrderId(orders.get(position).getOrder_id(), OrderTripDetailActivity.class);

          break;
        case "ACTION_ADD_PERSON":
          navigateWithOrderId(orders.get(position).getOrder_id(), AddTravelerActivity.class);
          break;
        case "ACTION_SUBMIT_COMMENT":
          LocalCacheHelper localCacheHelper = new LocalCacheHelper(MyOrdersActivity.this);
          // Set before opening the comment editor, so onResume refetches this row's detail on
          // return.
          localCacheHelper.putBoolean("ORDER_NEED_REFRESH", true);
          Bundle commentBundle = new Bundle();
          commentBundle.putInt("ORDER_ID_PARAM", orders.get(position).getOrder_id());
          commentBundle.putInt("PRODUCT_ID_PARAM", orders.get(position).getProduct_id());
          commentBundle.putString("PRODUCT_NAME", orders.get(position).getProduct_name());
          commentBundle.putInt("COMMENT_EDIT_WHRER", 1);
          startActivityWithExtras(commentBundle, CommentEditActivity.class);
          break;

      }
    }
  };


  /**
   * Result handler for cancelOrder. On success it refetches the order at currentPosition so the
   * row shows its new status.
   */
  ResultCallback cancelCallback = new ResultCallback() {
    @Override
    public void onComplete() {
      MyOrdersActivity.this.finish();
    }

    @Override
    public void onError(int errorCode) {
      LogUtil.log("getCodeBeanFail" + errorCode);
      hideLoading();
      showToast("订单取消失败");
    }

    @Override
    public void onSuccess(Object o) {
      hideLoading();
      BaseResult baseResult = (BaseResult)o;
      LogUtil.log("orderCancelResult=" + baseResult);
      if (baseResult == null) {
        ToastUtils.showShort(MyOrdersActivity.this, "订单取消失败");
      } else if (baseResult.getCode() == 0) {
        ToastUtils.showShort(MyOrdersActivity.this, "订单取消成功");
        // Uses currentPosition, which the cancel button tap set before the dialog opened.
        requestOrderDetail(orders.get(currentPosition).getOrder_id());
      } else {
        ToastUtils.showShort(MyOrdersActivity.this, baseResult.getMsg());
      }
    }
  };

  /**
   * Only the positive button sends the cancel request; the negative button's handler is empty.
   */
  private void showCancelDialog(final OrderBean orderBean) {
    new CommonDialog(this).builder().setMessage("确认取消订单？", true)
        .setNegativeButton("我再想想", new View.OnClickListener() {
          @Override
          public void onClick(View v) {

          }
        }).setPositiveButton("取消订单", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cancelOrder(orderBean);
      }
    }).show();
  }

  private void cancelOrder(OrderBean orderBean) {
    showLoading();
    OrderTravelerListRequest orderDetailRequest = new OrderTravelerListRequest();
    // The cancel request reuses the traveler-list request type, carrying only the order id, and
    // the reply is parsed as a BaseResult.
    orderDetailRequest.setOrder_id(orderBean.getOrder_id());
    OrderQueryPresenter orderQueryPresenter = new OrderQueryPresenter(this, BaseResult.class, cancelCallback);
    orderQueryPresenter.cancelOrder(orderDetailRequest);
  }

  /**
   * Copies the comment flag, status, status name and traveler count from a detail response into
   * the row, then redraws only that position.
   */
  private void refreshItem(int position, OrderGetDetailResult orderDetailResult) {
    LogUtil.log("refreshItem position=" + position + ";orderDetailResult = " + orderDetailResult.toString());
    if (orders == null || position >= orders.size()) return;
    orders.get(position).setComment_on(orderDetailResult.getComment_on());
    orders.get(position).setStatus(orderDetailResult.getStatus());
    orders.get(position).setStatus_name(orderDetailResult.getStatus_name());
    List<OrderTraveler> travelerList = orderDetailResult.getTravelers();
    // A null or empty traveler list counts as 0 travelers.
    int travelerNumber = 0;
    if (travelerList != null && travelerList.size() > 0) {
      travelerNumber = travelerList.size();
    }
    orders.get(position).setTraveler_num(travelerNumber);
    orderAdapter.updateOrders(orders, position);
  }

  private void requestOrderDetail(int orderId) {
    showLoading();
    OrderTravelerListRequest orderDetailRequest = new OrderTravelerListRequest();
    orderDetailRequest.setOrder_id(orderId);
    OrderQueryPresenter orderQueryPresenter = new OrderQueryPresenter(this, OrderGetDetailResult.class, detailCallback);
    orderQueryPresenter.fetchOrderDetail(orderDetailRequest);
  }

  /**
   * Result handler for requestOrderDetail. Code 0 patches the row at currentPosition; a null
   * result or any other code closes the screen, and a non-zero code also shows its message first.
   */
  ResultCallback detailCallback = new ResultCallback() {
    @Override
    public void onComplete() {
        MyOrdersActivity.this.finish();
    }

    @Override
    public void onError(int errorCode) {
      LogUtil.log("errorCode getCodeBeanFail" + errorCode);
      hideLoading();
      showError(errorCode);
    }

    @Override
    public void onSuccess(Object o) {
      hideLoading();
      orderDetail = (OrderGetDetailResult)o;
      LogUtil.log("orderDetailResult=" + orderDetail);
      if (orderDetail == null) {
        MyOrdersActivity.this.finish();
      } else if (orderDetail.getCode() == 0) {
        refreshItem(currentPosition, orderDetail);

      } else {
        ToastUtils.showShort(MyOrdersActivity.this, orderDetail.getMsg());
        MyOrdersActivity.this.finish();
      }
    }
  };
}
