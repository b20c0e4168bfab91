/*
 * Shows a paged product list for one channel, fetched through ProductListPresenter, which reports
 * back to this fragment's onSuccess or onError. Every fetch goes through requestProducts, which
 * builds a fresh request from the last filter, the channel code and the channel conditions. The
 * page field is shared by all paths: refresh, retry and a new filter reset it to 1, load-more
 * raises it before requesting, and a failure lowers it again. A first-page result replaces the
 * list, while later pages append to it. Filter options returned by the server are kept for
 * openFilter and handed to PackageListActivity, and a chosen filter comes back through
 * onActivityResult or applyFilter.
 */
package com.valsatro.zijiayou.travel.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.FilterCheckAdapter2;
import com.valsatro.zijiayou.travel.adapter.TravelPackageListAdapter;
import com.valsatro.zijiayou.travel.ui.activity.FilterActivity;
import com.valsatro.zijiayou.travel.ui.activity.PackageListActivity;
import com.valsatro.zijiayou.travel.ui.activity.ProductDetailActivity;
import com.ixvevik.sineo.library.api.ProductListPresenter;
import com.ixvevik.sineo.library.base.BaseFragment;
import com.ixvevik.sineo.library.bean.FavoriteProduct;
import com.ixvevik.sineo.library.bean.FilterOptions;
import com.ixvevik.sineo.library.bean.Conditions;
import com.ixvevik.sineo.library.bean.PackageListResult;
import com.ixvevik.sineo.library.bean.ProductListRequest;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.TextValidator;
import com.ixvevik.sineo.library.widget.MySwipeRefreshLayout;
import com.ixvevik.sineo.library.widget.WKNoDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged product list with pull-to-refresh, load-more and filter results. Callback roles:
 * onError(int) handles a failed request, and onSuccess(Object) handles a parsed response.
 */
public class PackageListItemFragment extends BaseFragment implements EasyRecyclerViewHolder.OnItemClickListener, ResultCallback {
    private TravelPackageListAdapter adapter;
    private EasyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Addresses picked in the last filter; sent back to FilterActivity so it can restore the
     * selection.
     */
    public ArrayList<FilterCheckAdapter2.CheckBean> filterAddresses;
    private WKNoDataView noDataView;
    /**
     * Backs the adapter's positions; onItemClick indexes into it, so it must match what the
     * adapter shows.
     */
    private List<FavoriteProduct> products;
    private ProductListRequest request;
    private ProductListPresenter dataLoader;
    /**
     * 1-based number of the page being requested. Example: loading page 3 fails, so onError sets
     * it back to 2, and the next load-more asks for 3 again.
     */
    private int page = 1;
    private String channelCode;
    /**
     * Filter options from the last response that carried any; openFilter does nothing while this
     * is null.
     */
    private FilterOptions condition;
    /**
     * Last applied filter, null until one is applied; refresh, load-more and retry all reuse it.
     */
    private ProductListRequest filterBean;
    /**
     * Display values from the last filter, passed back unchanged to FilterActivity.
     */
    private String filterPriceMax;
    private String filterDayNum;
    private ArrayList<String> filterTypes;
    private ImageView topButton;
    /**
     * Changed only when a show or hide animation ends, not when it starts.
     */
    private boolean topButtonShown = false;
    private Conditions conditions;

    public static PackageListItemFragment newInstance() {
        Bundle args = new Bundle();
        PackageListItemFragment fragment = new PackageListItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so it can be chained after newInstance. Call it before initPresenter, because
     * the first request reads both fields.
     */
    public PackageListItemFragment setChannelConditions(String channelCode, Conditions conditions) {
        this.conditions = conditions;
        this.channelCode = channelCode;
        return this;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.travel_package_list_recycler);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.travel_package_list_refresh_layout);
        noDataView = (WKNoDataView) view.findViewById(R.id.package_list_no_data_view);
        adapter = new TravelPackageListAdapter(activity);
        refreshLayout.initFooter();
        topButton = (ImageView) view.findViewById(R.id.btn_top);
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(this);
        refreshLayout.setRefreshListener(new MySwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1 with the current filter, so onSuccess replaces the list
                // instead of appending.
                page = 1;
                requestProducts(filterBean,page);
            }
        });
        refreshLayout.setMoreListener(new MySwipeRefreshLayout.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; onError and a non-zero response code undo it.
                page++;
                requestProducts(filterBean,page);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) manager;
                    linearManager.findLastVisibleItemPosition();
                    int pos = linearManager.findFirstVisibleItemPosition();
                    // When scrolling stops, the button shows once the first visible item is at
                    // index 2 or more and hides only at index 0. Index 1 leaves it as it is.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && pos > 1) {
                        showTopButton(topButton);
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && pos == 0) {
                        hideTopButton(topButton);
                    }
                }
            }
        });
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    protected void initPresenter() {
        products = new ArrayList<>();
        dataLoader = new ProductListPresenter(activity, PackageListResult.class, this);
        // First page with no filter; the channel code and conditions are still added by
        // requestProducts.
        requestProducts((ProductListRequest) null, page);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        // The product id is turned into a string by appending an empty string.
        intent.putExtra("PACKAGE_INFO_PRODUCT_ID", products.get(position).getProduct_id() + "");
        startActivity(intent);
    }

    @Override
    public void onError(int resultCode) {
        hideLoading();
        showError(resultCode);
        if (page > 1) {
            page--;
        }
        refreshLayout.disableLoadMore();
        refreshLayout.stopRefreshing();
        if (adapter.getItemCount() == 0) {
            updateNoDataView(true, 1);  // show "load error, retry" view
        }
    }

    @Override
    public void onSuccess(Object result) {
        hideLoading();
        refreshLayout.disableLoadMore();
        refreshLayout.stopRefreshing();
        PackageListResult plResult = (PackageListResult) result;
        // Code 0 is the success case; any other code rolls back the page and shows the server's
        // message.
        if (plResult.getCode() == 0) {
            // Options are replaced only when the response includes them, so earlier ones survive
            // responses that lack them. They are also stored on the host activity, which therefore
            // must be a PackageListActivity.
            if (plResult.getCondition() != null) {
                this.condition = plResult.getCondition();
                ((PackageListActivity) getActivity()).filterCondition=this.condition;//pass it back to Activity;
            }
            // The first page replaces the list and re-attaches the adapter. Later pages append
            // only when products is non-null.
            if (page == 1) {  // 筛选
                products = plResult.getProducts();
                adapter.setProducts(products);
                recyclerView.setAdapter(adapter);
            } else {  // load more
                if (plResult.getProducts() != null) {
                    products.addAll(plResult.getProducts());
                    adapter.setProducts(products);
                }
            }

            // A later page with no products means the end of the list has been reached.
            if (plResult.getProducts() == null && page > 1) {
                showToast("已经全部加载完毕");
            }

            // An empty first page after a filter shows the re-filter view only if some filter
            // field differs from its default of "0" or an empty list. Example: max_price "500"
            // shows the view, while an all-default filter keeps the empty list visible. The
            // getters are dereferenced here, so a non-null filterBean needs non-null fields.
            if (plResult.getProducts() == null && filterBean != null && page == 1) {  // 筛选没结果, 非加载跟多无结果
                if (filterBean.getMin_day_num().equals("0") && filterBean.getMax_day_num().equals("0") &&
                        filterBean.getMin_price().equals("0") && filterBean.getMax_price().equals("0") &&
                        filterBean.getDestinations().size() <= 0 && filterBean.getThemes().size() <= 0) {
                    updateNoDataView(false, 2);
                } else {
                    updateNoDataView(true, 2);
                }
            } else {
                updateNoDataView(false, 2);
            }
        } else {
            if (page > 1) {
                page--;
            }
            showToast(plResult.getMsg());
        }
    }

    /**
     * Copies only non-default filter fields, treating "0" and empty lists as unset. Example:
     * min_day_num "3" with max_day_num "0" sends only min_day_num. The page size is fixed at 20,
     * and the result arrives later through onSuccess or onError.
     */
    private void requestProducts(final ProductListRequest bean, int page) {
        showLoading();
        request = new ProductListRequest();
        if (bean != null) {
            if (!bean.getMin_day_num().equals("0")) {
                request.setMin_day_num(bean.getMin_day_num());
            }

            if (!bean.getMax_day_num().equals("0")) {
                request.setMax_day_num(bean.getMax_day_num());
            }

            if (!bean.getMin_price().equals("0")) {
                request.setMin_price(bean.getMin_price());
            }

            if (!bean.getMax_price().equals("0")) {
                request.setMax_price(bean.getMax_price());
            }

            if (bean.getDestinations().size() > 0) {
                request.setDestinations(bean.getDestinations());
            }

            if (bean.getThemes().size() > 0) {
                request.setThemes(bean.getThemes());
            }
        }
        if(conditions!=null) {
            request.setConditions(conditions);
        }
        if (!TextValidator.isBlank(channelCode)) {
            request.setChannel_code(channelCode);
        }
        request.setPage(page);
        request.setPage_size(20);
        // Only the first page shows the pull-to-refresh spinner; load-more relies on showLoading
        // alone.
        if (page == 1) {
            refreshLayout.startRefreshing();
        }

        dataLoader.fetchProducts(request);
    }


    @Override
    public void onComplete() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_package_list_item;
    }

    /**
     * Slides the view 300 px down over 200 ms and sets it to GONE when the animation ends. The
     * flag check stops repeated idle events at the top from restarting the animation.
     */
    private void hideTopButton(final View v) {
        if (topButtonShown) {
            ObjectAnimator animation = ObjectAnimator.ofFloat(v, "translationY", 0, 300);
            animation.setDuration(200);
            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    v.setVisibility(View.GONE);
                    topButtonShown = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animation.start();
        }
    }

    /**
     * Makes the view visible before sliding it up from 300 px, so the entry is seen. The flag is
     * set only when the animation ends.
     */
    private void showTopButton(final View v) {
        if (!topButtonShown) {
            v.setVisibility(View.VISIBLE);
            ObjectAnimator animation = ObjectAnimator.ofFloat(v, "translationY", 300, 0);
            animation.setDuration(200);
            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    topButtonShown = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animation.start();
        }
    }

    /**
     * Request code 0 is the one openFilter uses, and result code 1 carries a filter. The request
     * bean is read from the "filterResult" bundle, and the display values are kept for the next
     * openFilter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("onActivityResult----->");
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case 1:
                        // The list restarts at page 1, so the scroll-to-top button is hidden at
                        // once.
                        hideTopButton(topButton); //force to hide top button
                        Bundle b = data.getExtras();
                        Bundle b2 = b.getBundle("filterResult");
                        filterBean = (ProductListRequest) b2.getSerializable("bean");
                        filterPriceMax = data.getStringExtra("mStrPriceMax");
                        filterDayNum = data.getStringExtra("mStrDayNumContent");
                        filterAddresses = (ArrayList) data.getSerializableExtra("mLisFilterAddress");
                        filterTypes = data.getStringArrayListExtra("mLisFilterType");
                        this.page = 1;
                        requestProducts(filterBean, this.page);
                        break;
                }
                break;
        }
    }

    /**
     * Reason 1 shows a retry button that reloads page 1 with the same filter; any other reason
     * shows a button that reopens the filter. The no-data view and the refresh layout are never
     * visible at the same time.
     */
    private void updateNoDataView(boolean isShow, int reason) { // 1: load failed; 2: no filter result
        if (isShow) {
            if (reason == 1) {
                noDataView.setIcon(R.mipmap.no_network);
                noDataView.setTitle("网络不给力，请重新加载哦~");
                noDataView.setContent("");
                noDataView.setButton("重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page = 1;
                        requestProducts(filterBean,page);
                    }
                });
            } else {
                noDataView.setIcon(R.mipmap.icon_no_data_view_filter);
                noDataView.setTitle("没有找到结果，请重新筛选试试哦~");
                noDataView.setContent("");
                noDataView.setButton("重新筛选", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFilter();
                    }
                });
            }
            noDataView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the server's filter options and the previous selections to FilterActivity. Request
     * code 0 matches the case handled in onActivityResult.
     */
    private void openFilter() {
        if (condition != null) {
            StatService.onEvent(activity, "product_list_condition", "TO DO");
            Bundle bundle = new Bundle();
            bundle.putSerializable("mConditionBean", condition);
            Intent intent = new Intent(activity, FilterActivity.class);
            intent.putExtra("filter", bundle);
            intent.putExtra("mStrPriceMax", filterPriceMax);
            intent.putExtra("mStrDayNumContent", filterDayNum);
            intent.putExtra("mLisFilterAddress", filterAddresses);
            intent.putExtra("mLisFilterType", filterTypes);
            getActivity().startActivityForResult(intent, 0);
        }

    }
    /**
     * Applies a filter from outside in the same way as the filter branch of onActivityResult, but
     * does not hide the top button. It resets to page 1 so the result replaces the list.
     */
    public void applyFilter(ProductListRequest mBean,  String mStrPriceMax, String mStrDayNumContent, ArrayList<FilterCheckAdapter2.CheckBean> mLisFilterAddress, ArrayList mLisFilterType){
        this.page = 1;
        this.filterBean =  mBean;
        this.filterPriceMax =  mStrPriceMax;
        this.filterDayNum =  mStrDayNumContent;
        this.filterAddresses =  mLisFilterAddress;
        this.filterTypes =  mLisFilterType;
        requestProducts(filterBean, this.page);
    }
}
