/*
 * Shows the signed-in user's saved favorites as a paged list with pull-to-refresh and load-more,
 * and opens a product's detail screen when an item is tapped. The title-bar text switches an edit
 * mode in which taps select items, a bottom button selects all or deletes the selection, and
 * loading is suspended. Each list request goes through bindBackButton and comes back through
 * loadListener, which hands the items to showFavorites and then picks the list or a status view. A
 * successful delete leaves edit mode and reloads from the first page.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.FavoritesAdapter;
import com.valsatro.zijiayou.travel.widget.GeneralButton;
import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.bean.FavoriteItem;
import com.ixvevik.sineo.library.bean.FavoriteProduct;
import com.ixvevik.sineo.library.bean.FavoritesGetListResult;
import com.ixvevik.sineo.library.bean.FavoritesRemoveRequest;
import com.ixvevik.sineo.library.bean.FavouriteListRequest;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.api.FavouritePresenter;
import com.ixvevik.sineo.library.util.NetworkUtil;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.MySwipeRefreshLayout;
import com.ixvevik.sineo.library.widget.WKNoDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：我的收藏
 */
public class MyFavoritesActivity extends BaseActivity implements View.OnClickListener, EasyRecyclerViewHolder.OnItemClickListener {

    private GeneralButton deleteButton;
    private FavoritesAdapter adapter;
    private MySwipeRefreshLayout refreshLayout;
    /**
     * Next page to request, starting at 1; showFavorites advances it only when a request returns
     * items.
     */
    private int page = 1;
    private int pageSize = 10;
    private UserInfoStore preferences;
    /**
     * While true, taps select items instead of opening them, and bindBackButton sends no request.
     */
    private boolean editMode = false;
    /**
     * Favourites ids chosen in edit mode, kept in step with the adapter's selection and sent as-is
     * in the delete request.
     */
    private List<Integer> selectedIds;
    /**
     * Every item loaded so far across pages; the adapter is given this same list.
     */
    private List<FavoriteItem> favorites;
    private EasyRecyclerView recyclerView;
    private WKNoDataView noDataView ;
    private LinearLayout contentLayout ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorites;
    }

    @Override
    protected void initViews() {
        deleteButton = (GeneralButton) findViewById(R.id.general_bottom_buttons);
        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_favorites);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh_layout);

        refreshLayout.initFooter();
        adapter = new FavoritesAdapter(this);

        contentLayout = (LinearLayout) findViewById(R.id.linear_content) ;
        noDataView = (WKNoDataView) findViewById(R.id.no_data_view) ;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        getTitleText().setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        // 下拉刷新监听
        refreshLayout.setRefreshListener(new MySwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes showFavorites replace the list instead of appending.
                page = 1;
                bindBackButton();
            }
        });

        // 上拉加载更多
        refreshLayout.setMoreListener(new MySwipeRefreshLayout.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is not reset here, so the request asks for the page after the last one that
                // returned items.
                bindBackButton();
            }
        });
        // 底部按钮回调
        deleteButton.setCallBack(new GeneralButton.ButtonCallback() {
            @Override
            public void onSubmit() {
                if (selectedIds.size() == 0 || selectedIds == null) {
                    showToast("请选择编辑项目~");
                    return;
                }
                // The delete goes out only when at least one id is selected.
                deleteSelectedFavorites();
            }

            @Override
            public void onCancel() {
                // Acts as "select all": marks every row in the adapter, then rebuilds selectedIds
                // from all loaded favorites so that ids already chosen are not added twice.
                adapter.selectAll();
                selectedIds.clear();
                for (int i = 0; i < favorites.size(); i++) {
                    selectedIds.add(favorites.get(i).getFavourites_id());
                }
            }

            @Override
            public void onRightIcon() {
            }

            @Override
            public void onLeftIcon() {
            }
        });
    }

    @Override
    protected void initPresenter() {
        // Uses deleteButton and the title views, so initViews must have run first. The lists are
        // created before the first load so that callbacks and click handlers never find them null.
        preferences = new UserInfoStore(this);
        selectedIds = new ArrayList<>();
        favorites = new ArrayList<>();

        getTitleName().setText(getString(R.string.my_collect));
        getTitleText().setText(getString(R.string.editor));
        deleteButton.setSubmitText(getString(R.string.delete));
        deleteButton.setCancelText(getString(R.string.select_all));

        bindBackButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_text:
                // Editing is pointless with no items, so the toggle is ignored when the list is
                // empty.
                if (0 == adapter.getItemCount()) return;
                // Each switch in either direction starts with an empty selection.
                selectedIds.clear();
                if (editMode) {
                    editMode = switchEditMode(editMode, getString(R.string.editor), View.GONE);
                } else {
                    editMode = switchEditMode(editMode, getString(R.string.cancel), View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        FavoriteItem item = (FavoriteItem) adapter.getItem(position);
        if (editMode) {
            // The adapter's selection mark and selectedIds are flipped together so that what is
            // shown matches what will be deleted.
            adapter.toggleSelection(position);
            if (selectedIds != null) {
                if (selectedIds.contains(item.getFavourites_id())) {
                    // Wrapping the id in Integer calls remove(Object), so the matching id is
                    // dropped rather than the element at that index.
                    selectedIds.remove(Integer.valueOf(item.getFavourites_id()));
                } else {
                    selectedIds.add(item.getFavourites_id());
                }
            }
        } else {
            FavoriteProduct product = item.getProduct();
            if (!NetworkUtil.isNetworkConnected(this)) {
                showError(10000);
                return;
            } else if (TextUtils.equals(product.getStatus_id(), "PRODUCT_OFFLINE")) {
                showToast("该线路已经下架");
                return;
            }

            Intent intent = new Intent(this, ProductDetailActivity.class);
            intent.putExtra("PACKAGE_INFO_PRODUCT_ID", "" + product.getProduct_id());
            // Request code 100 is matched in onActivityResult, which reloads the list when the
            // detail screen returns.
            startActivityForResult(intent, 100);
        }
    }

    /**
     * 切换编辑模式
     *
     * @return 切换后的编辑状态
     */
    private boolean switchEditMode(boolean isEdit, String titleStr, int button) {
        // Updates the title text, shows or hides the delete/select-all bar, and toggles the
        // adapter's edit display; the caller stores the returned negated flag, for example false
        // in gives true out.
        getTitleText().setText(titleStr);
        deleteButton.setVisibility(button);
        adapter.toggleEditMode();
        return isEdit = !isEdit;
    }

    /**
     * 获取收藏夹列表
     */
    private void bindBackButton() {
        // Refresh, load-more and retry do nothing while editing, which keeps the list and the
        // selection stable.
        if (editMode) return;
        showLoading();
        FavouritePresenter presenter = new FavouritePresenter(this, FavoritesGetListResult.class,
                loadListener);
        FavouriteListRequest request = new FavouriteListRequest();
        // The user id is read from stored preferences under the "ID_KEY" key.
        request.setUser_id(preferences.getString("ID_KEY"));
        request.setPage(page);
        request.setPage_size(pageSize);
        presenter.fetchFavourites(request);
    }

    /**
     * 删除收藏的产品
     */
    private void deleteSelectedFavorites() {
        showLoading();
        FavouritePresenter presenter = new FavouritePresenter(this, BaseResult.class, deleteListener);
        FavoritesRemoveRequest request = new FavoritesRemoveRequest();
        // The whole selection goes in a single request.
        request.setFavourites_ids(selectedIds);
        presenter.removeFavourite(request);
    }

    /**
     * 控制视图显示
     *
     * @param isError       控制界面显不显示
     * @param requestResult（1：网络不佳  2：没有收藏产品）
     */
    private void showStatusView(boolean isError, int requestResult) {
        if (isError) {
            // Code 1 shows the network-error view, whose button retries the load; any other code
            // shows the empty-favorites view.
            if (requestResult == 1) {// 网络不佳
                noDataView.setIcon(R.mipmap.no_network);
                noDataView.setTitle("网络不给力，请重新加载哦~");
                noDataView.setButton("重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindBackButton();
                    }
                });
            } else {// 没有收藏产品
                noDataView.setIcon(R.mipmap.empty_favorites);
                noDataView.setTitle("您还没有收藏任何产品哦~");
                noDataView.setContent("快去收藏吧！");
                noDataView.setButton("去看看", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyFavoritesActivity.this, TravelMainActivity.class);
                        intent.putExtra("CallBack", "CallBack");
                        startActivity(intent);
                        // Finishing after starting the main screen takes this screen off the back
                        // stack.
                        finish();
                    }
                });
            }
            // Only one of the list and the status view is visible at a time.
            refreshLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示收藏信息
     */
    private void showFavorites(List<FavoriteItem> result) {
        if (result == null || result.size() <= 0) {
            // An empty page after the first only shows a toast; on page 1 it means the user has no
            // favorites, so both lists are cleared.
            if (page > 1) {
                showToast("没有更多收藏了~");
            } else {
                favorites.clear();
                adapter.clear();
            }
        } else {
            if (page == 1) {
                favorites.clear();
                favorites.addAll(result);
                adapter.setList(favorites);
                // The adapter is attached to the RecyclerView on a first-page load only; later
                // pages just refresh its list.
                recyclerView.setAdapter(adapter);
            } else {
                favorites.addAll(result);
                adapter.setList(favorites);
            }
            // Trace: page 1 returns 10 items, so page becomes 2; a load-more then asks for page 2
            // and appends; an empty page 3 leaves page at 3.
            page++;
        }
    }

    // 获取收藏夹列表
    private final ResultCallback loadListener = new ResultCallback() {

        @Override
        public void onComplete() {
            // Whenever the presenter reports completion through this callback, the activity
            // closes.
            finish();
        }

        @Override
        public void onError(int errorCode) {
            refreshLayout.stopRefreshing();
            // Load-more is disabled after every response, successful or not.
            refreshLayout.disableLoadMore();
            hideLoading();
            // Any load failure shows the network-error view with a retry button.
            showStatusView(true, 1);
        }

        @Override
        public void onSuccess(Object value) {
            refreshLayout.stopRefreshing();
            refreshLayout.disableLoadMore();
            hideLoading();
            FavoritesGetListResult backResult = (FavoritesGetListResult) value;
            if (backResult != null) {
                if (backResult.getCode() != 0) {
                    // A nonzero result code shows the server's message and leaves the current list
                    // unchanged.
                    showToast(backResult.getMsg());
                } else {
                    showFavorites(backResult.getFavourites());
                }
            }
            // The item count is checked after showFavorites, so an empty first page ends on the
            // empty-favorites view.
            if (adapter.getItemCount() == 0) {
                showStatusView(true, 2);
            } else {
                showStatusView(false, 2);
            }
        }
    };

    // 删除收藏的产品
    private final ResultCallback deleteListener = new ResultCallback() {

        @Override
        public void onComplete() {
            // As with loadListener, completion closes the activity.
            finish();
        }

        @Override
        public void onError(int errorCode) {
            hideLoading();
            showToast("取消收藏失败");
        }

        @Override
        public void onSuccess(Object value) {
            hideLoading();
            BaseResult backResult = (BaseResult) value;
            if (backResult.getCode() != 0) {
                showToast(backResult.getMsg());
            } else {
                // 更改视图模式
                editMode = switchEditMode(editMode, getString(R.string.editor), View.GONE);
                selectedIds.clear();
                // The list is cleared and reloaded from page 1 so deleted items no longer appear.
                page = 1;
                adapter.clear();
                bindBackButton();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list reloads whatever the result code is, so changes made on the detail screen show
        // up here.
        if (requestCode == 100) {
            page = 1;
            bindBackButton();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
