/*
 * Shows a paged list of a product's comments, or the user's own comments when FROM_FLAG is 1, with
 * pull-to-refresh and load-more. The page field drives requestComments, which reuses one
 * CommentListParam with a page size of 10. onSuccess replaces the list on page 1, appends on later
 * pages and puts the total count in the title. The adapter asks for login through a listener that
 * starts LoginActivity with request code 1, and a login result that carries data reloads page 1.
 * When the screen finishes, the first comment's is_thumb is returned as the result code.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.CommentListAdapter;
import com.ixvevik.sineo.library.api.CommentListPresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.CommentListParam;
import com.ixvevik.sineo.library.city.CommentListResult;
import com.ixvevik.sineo.library.bean.Comment;
import com.ixvevik.sineo.library.util.CommonUtils;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.SessionUtils;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.MySwipeRefreshLayout;
import com.ixvevik.sineo.library.widget.WKNoDataView;

import java.util.List;

public class CommentListActivity extends BaseActivity implements ResultCallback {

    private MySwipeRefreshLayout refreshLayout;
    private EasyRecyclerView recycler;
    /**
     * page starts at 1 and is reset to 1 by refresh, reload and login. fromFlag is 1 for the
     * user's own comments and 2 for product comments.
     */
    private int page = 1, fromFlag;
    private CommentListAdapter adapter;
    private String productId;
    private CommentListPresenter commentRequester;
    private CommentListParam commentParams;
    private UserInfoStore userInfo;
    private TextView titleText3;
    private WKNoDataView emptyView;

    @Override
    protected void initViews() {
        recycler = (EasyRecyclerView) findViewById(R.id.comment_list_recycler);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.comment_list_refresh_layout);
        emptyView = (WKNoDataView) findViewById(R.id.no_data_view);
        refreshLayout.initFooter();
    }

    @Override
    protected void initData() {
        titleText3 = getTitleName();
    }

    @Override
    protected void initListeners() {
        refreshLayout.setRefreshListener(new MySwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestComments(page);
            }
        });

        refreshLayout.setMoreListener(new MySwipeRefreshLayout.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page only when no load is running. Otherwise it turns load-more off
                // instead of sending a second request.
                if (!refreshLayout.isLoading()) {
                    page = page + 1;
                    requestComments(page);
                }else{
                    refreshLayout.disableLoadMore();
                }

            }
        });

        adapter.setOnItemClickListener(new EasyRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

    }

    @Override
    protected void initPresenter() {
        productId = getIntent().getStringExtra("mProductId");
        // Defaults to 2, the product comments mode, when the extra is absent.
        fromFlag = getIntent().getIntExtra("FROM_FLAG", 2);
        commentRequester = new CommentListPresenter(this, CommentListResult.class, this);
        commentParams = new CommentListParam();
        CommentListAdapter.OnLoginRequiredListener listener = new CommentListAdapter.OnLoginRequiredListener() {
            @Override
            public void onLoginRequired() {
                Intent intent = new Intent(CommentListActivity.this, LoginActivity.class);
                startActivityForResult(intent, 1);
            }
        };
        adapter = new CommentListAdapter(this, fromFlag, listener);
        userInfo = new UserInfoStore(this);
        // The request is sent before the title is set. The response later overwrites the title
        // with the count.
        requestComments(page);
        if (fromFlag == 1) {
            titleText3.setText("我的评论");
        }
    }

    @Override
    public void onError(int errorCode) {
        // On failure the no-network view with a reload button replaces the list.
        refreshLayout.disableLoadMore();
        refreshLayout.stopRefreshing();
        showEmptyView(true, 1);
    }

    @Override
    public void onSuccess(Object data) {
        // Each callback path turns off load-more and stops the refresh spinner.
        refreshLayout.disableLoadMore();
        refreshLayout.stopRefreshing();

        CommentListResult mResult = (CommentListResult) data;

        if (fromFlag == 2) {
            titleText3.setText("评论（" + mResult.getTotal_num() + "）");
        } else if (fromFlag == 1) {
            // In mode 1 a count of 0 shows the plain title. A count of 4 shows the title with 4 in
            // parentheses.
            if (mResult.getTotal_num() == 0) {
                titleText3.setText("我的评论");
            } else {
                titleText3.setText("我的评论（" + mResult.getTotal_num() + "）");
            }

        }

        if (!CommonUtils.isListEmpty(mResult.getComments())) {
            // Page 1 hands the list to the adapter and re-attaches it. Later pages are appended
            // with addAll without re-attaching.
            if (page == 1) {
                adapter.setList(mResult.getComments());
                recycler.setAdapter(adapter);
            } else {
                adapter.addAll(mResult.getComments());
            }
            showEmptyView(false, 2);
        } else {
            // An empty first page shows the no-comments view. An empty later page only shows an
            // all-loaded toast.
            if (page == 1) {
                showEmptyView(true, 2);
            } else {
                showToast("已经全部加载完毕");
            }
        }
        LogUtil.log("result===>" + mResult.toString());
    }

    @Override
    public void onComplete() {
        refreshLayout.disableLoadMore();
        refreshLayout.stopRefreshing();
    }

    private void requestComments(int page) {
        commentParams.setProduct_id(productId);
        // The user id is set only when logged in. It stays on the shared param for later pages.
        if(SessionUtils.isLoggedIn(userInfo)){
            commentParams.setUser_id(userInfo.getString("ID_KEY"));
        }
        commentParams.setPage(page);
        commentParams.setPage_size(10);
        commentRequester.fetchComments(commentParams);
    }

    /**
     * whichInterface 1 shows the no-network view with a reload button. Any other value shows the
     * no-comments view without a button. Either way the refresh layout is hidden while the empty
     * view is shown.
     */
    private void showEmptyView(boolean flag, int whichInterface) {
        if (flag) {
            if (whichInterface == 1) {
                emptyView.setIcon(R.mipmap.no_network);
                emptyView.setTitle("网络不给力，请重新加载哦~");
                emptyView.setContent("");
                emptyView.setButton("重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        page = 1;
                        requestComments(page);
                    }
                });
            } else {
                emptyView.setIcon(R.mipmap.icon_comment_no_data);
                emptyView.setTitle("您还没有评论哦~");
                emptyView.setContent("");
                emptyView.hideButton();
            }
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void finish() {
        // The result code is the first comment's is_thumb value. With a null or empty list no
        // result is set.
        List list = adapter.getList();
        if (list != null && !list.isEmpty()) {
            setResult(((Comment) adapter.getList().get(0)).getIs_thumb());
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login result without data is ignored. With data and request code 1, the list is
        // reloaded from page 1.
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            page = 1;
            requestComments(page);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

}
