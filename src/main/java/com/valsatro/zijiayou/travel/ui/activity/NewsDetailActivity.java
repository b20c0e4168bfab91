/*
 * Shows one type of the user's messages, chosen by the MSG_TYPE intent extra, as a paged list that
 * bindBackButton loads, refreshes and extends, with results passing through listCallback into
 * showMessages. Tapping a message marks it read through updateStatus, then opens its URL in a web
 * view or jumps to a screen named by its extra. The title text toggles an edit mode in which taps
 * collect ids into selectedIds, and the action button either selects all or deletes them. After
 * any successful status change, operateCallback leaves edit mode, resets page to 1 and reloads,
 * which works only because bindBackButton does nothing while editing.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.NewsAdapter;
import com.valsatro.zijiayou.travel.widget.GeneralButton;
import com.ixvevik.sineo.library.api.MessagePresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.city.WebViewParams;
import com.ixvevik.sineo.library.bean.MessageBean;
import com.ixvevik.sineo.library.bean.MessageListResult;
import com.ixvevik.sineo.library.bean.MessageSearchRequest;
import com.ixvevik.sineo.library.bean.MessageStatusRequest;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.MySwipeRefreshLayout;
import com.ixvevik.sineo.library.widget.WKNoDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息管理子页面
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, EasyRecyclerViewHolder.OnItemClickListener {

    private GeneralButton actionButton;
    private WKNoDataView noDataView;
    private EasyRecyclerView recyclerView;
    private NewsAdapter adapter;
    private MySwipeRefreshLayout refreshLayout;
    private String msgType;
    /**
     * Every message loaded so far, across all pages; the same list is handed to the adapter, and
     * select-all walks it.
     */
    private List<MessageBean> messages;
    // 记录要操作的msgId
    private List<Integer> selectedIds;
    // 默认加载第1页, 每页10条数据
    private int page = 1;
    private int pageSize = 10;
    // 判断是否为编辑状态
    private boolean editing = false;
    // 判断是否为删除
    private boolean deleting = false;

    /**
     * Receives message list results; every outcome stops the refresh spinner and the loading
     * dialog, then shows the empty view only when the adapter holds no items: variant 1 (network)
     * on error, variant 2 (no messages) on success.
     */
    private final ResultCallback listCallback = new ResultCallback() {

        @Override
        public void onComplete() {
            finish();
        }

        @Override
        public void onError(int type) {
            refreshLayout.stopRefreshing();
            refreshLayout.disableLoadMore();
            hideLoading();
            showError(type);
            if (adapter.getItemCount() == 0) {
                showEmptyState(true, 1);
            } else {
                showEmptyState(false, 1);
            }
        }

        @Override
        public void onSuccess(Object data) {
            refreshLayout.stopRefreshing();
            refreshLayout.disableLoadMore();
            hideLoading();
            MessageListResult result = (MessageListResult) data;
            if (result != null) {
                // A code of 0 means the list is valid; any other code shows the server's msg and
                // leaves the current list untouched.
                if (result.getCode() == 0) {
                    showMessages(result.getMessages());
                } else {
                    showToast(result.getMsg());
                }
            }
            if (adapter.getItemCount() == 0) {
                showEmptyState(true, 2);
            } else {
                showEmptyState(false, 2);
            }
        }
    };

    /**
     * Receives the result of a READ or DELETE status change sent by updateStatus.
     */
    private final ResultCallback operateCallback = new ResultCallback() {
        @Override
        public void onComplete() {
            finish();
        }

        @Override
        public void onError(int type) {
            hideLoading();
            showError(type);
        }

        @Override
        public void onSuccess(Object data) {
            hideLoading();
            BaseResult result = (BaseResult) data;
            if (result != null) {
                if (result.getCode() == 0) {
                    // Edit mode must be left before the reload below, since bindBackButton returns
                    // early while editing and the list would not refresh.
                    if (editing) {
                        editing = toggleEditMode(editing, getString(R.string.editor), View.GONE);
                    }
                    // Clear msgIds after operation
                    selectedIds.clear();
                    // Deleted rows leave the adapter at once; after a READ change the rows stay
                    // until the page-1 reload replaces them.
                    if (deleting) {
                        adapter.clear();
                    }
                    // 重置当前的page
                    page = 1;
                    // 再次请求消息列表
                    bindBackButton();
                } else {
                    showToast(result.getMsg());
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initViews() {
        actionButton = findViewById(R.id.edit_button);
        noDataView = findViewById(R.id.nodata_view);
        recyclerView = findViewById(R.id.recycler_news);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.initFooter();
    }

    @Override
    protected void initListeners() {
        // 编辑点击
        getTitleText().setOnClickListener(this);
        // The adapter is created in initPresenter and must already exist when this listener is
        // set.
        adapter.setOnItemClickListener(this);
        // swipe listener
        refreshLayout.setRefreshListener(new MySwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so showMessages replaces the list instead of
                // appending to it.
                page = 1;
                bindBackButton();
            }
        });
        refreshLayout.setMoreListener(new MySwipeRefreshLayout.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more keeps page as showMessages left it, one past the last non-empty page,
                // so it fetches the next page.
                bindBackButton();
            }
        });
        // 删除按钮点击
        actionButton.setCallBack(new GeneralButton.ButtonCallback() {
            @Override
            public void onSubmit() {
                // Delete needs at least one selected id; ids come from item taps or from
                // select-all.
                if (selectedIds.size() == 0 || selectedIds == null) {
                    showToast("请选择编辑项目~");
                } else {
                    updateStatus("DELETE");
                }
            }

            @Override
            public void onCancel() {
                // 全选
                adapter.selectAll();
                selectedIds.clear();
                for (int i = 0; i < messages.size(); i++) {
                    selectedIds.add(messages.get(i).getMessageId());
                }
                LogUtil.log("全选 msgIds -- " + String.valueOf(selectedIds));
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
        if (getIntent() != null && getIntent().getExtras() != null) {
            msgType = getIntent().getExtras().getString("MSG_TYPE");
        }

        getTitleName().setText(getTypeLabel(msgType));
        getTitleText().setText(getString(R.string.editor));
        actionButton.setSubmitText(getString(R.string.delete));
        actionButton.setCancelText(getString(R.string.select_all));
        adapter = new NewsAdapter(this, msgType);
        messages = new ArrayList<>();
        selectedIds = new ArrayList<>();
        bindBackButton();
    }

    @Override
    public void onItemClick(View view, int position) {
        MessageBean message = (MessageBean) adapter.getItem(position);
        if (editing) {
            // The adapter highlight and selectedIds are toggled together, so the ids sent for
            // deletion match the rows shown as selected.
            adapter.toggleSelection(position);
            if (selectedIds != null) {
                if (selectedIds.contains(message.getMessageId())) {
                    // 使用Integer按值删除, 否则会按下标删除
                    selectedIds.remove((Integer) message.getMessageId());
                } else {
                    selectedIds.add(message.getMessageId());
                }
                LogUtil.log("单选 msgIds -- " + selectedIds);
            }
        } else {
            // Outside edit mode the tapped id is queued and marked READ; it stays in selectedIds
            // until a successful status result clears the list.
            selectedIds.add(message.getMessageId());
            updateStatus("READ");
            // A message with a URL opens in GeneralWebViewActivity with a progress bar and no
            // share button; otherwise its extra decides the target screen.
            if (!TextUtils.isEmpty(message.getUrl())) {
                final WebViewParams params = new WebViewParams();
                params.setTitle(message.getTitle());
                params.setUrl(message.getUrl());
                params.setNeedProgressBar(true);
                params.setNeedShareButton(false);
                params.setImageUrl("");
                params.setDescription("");
                Intent intent = new Intent(NewsDetailActivity.this, GeneralWebViewActivity.class);
                intent.putExtra("WEBVIEWCONFIG", params);
                startActivity(intent);
            } else if (message.getExtra() != null) {
                openTarget(message.getExtra().getForward(), message.getExtra().getOrderid());
            }
        }
    }

    /**
     * Maps a message's forward value to a screen: ORDER opens OrderDetailActivity with order_id,
     * and HOME returns to TravelMainActivity. ACCOUNT, AUTH, URL and unknown values do nothing,
     * and a null forward returns before the switch.
     */
    private void openTarget(String forward, int orderid) {
        if (forward == null) {
            return;
        }

        switch (forward) {
            case "ACCOUNT":
                break;
            case "ORDER":
                Bundle bundle = new Bundle();
                try {
                    bundle.putInt("order_id", orderid);
                } catch (Exception e) {
                    LogUtil.log("Exception =" + e.toString());
                }
                startActivityWithExtras(bundle, OrderDetailActivity.class);
                break;
            case "AUTH":
                break;
            case "HOME":
                Intent intent = new Intent(NewsDetailActivity.this, TravelMainActivity.class);
                // CLEAR_TOP finishes the activities above an existing TravelMainActivity in the
                // task instead of stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "URL":
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_text:
                // Edit mode cannot be entered while the list is empty.
                if (adapter.getItemCount() == 0) {
                    return;
                }
                // 每次点击编辑,都要清除selectedIds中的数据
                selectedIds.clear();
                // Leaving edit mode restores the editor label and hides the action button;
                // entering it shows the cancel label and the button.
                if (editing) {
                    editing = toggleEditMode(editing, getString(R.string.editor), View.GONE);
                } else {
                    editing = toggleEditMode(editing, getString(R.string.cancel), View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    // 根据是否为编辑状态, 切换编辑的文字/按钮
    private boolean toggleEditMode(boolean editing, String text, int gone) {
        getTitleText().setText(text);
        actionButton.setVisibility(gone);
        // Flips the adapter's selection mode and returns the negated flag, which the caller must
        // assign back to the editing field, because the parameter shadows that field.
        adapter.toggleSelectionMode();
        return !editing;
    }

    /**
     * Maps a message type to its Chinese title label; any type not listed gives null.
     */
    private String getTypeLabel(String type) {
        String typeLabel = null;
        switch (type) {
            case "ORDER":
                typeLabel = "订单";
                break;
            case "SYSTEM":
                typeLabel = "通知";
                break;
            case "RECOMMEND":
                typeLabel = "推荐";
                break;
            case "ACTIVITY":
                typeLabel = "活动";
                break;
            default:
                break;
        }
        return typeLabel;
    }

    private void showEmptyState(boolean emptyState, int requestType) {
        if (emptyState) {
            // Type 1 is a failed request and offers a reload button that re-runs the list request;
            // any other type means an empty result with no button.
            if (requestType == 1) {
                noDataView.setIcon(R.mipmap.no_network);
                noDataView.setTitle("网络不给力，请重新加载哦~");
                noDataView.setButton("重新加载", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bindBackButton();
                    }
                });
            } else {
                noDataView.setIcon(R.mipmap.no_news);
                noDataView.setTitle("您还没有收到任何消息哦~");
                noDataView.setContent("");
                noDataView.hideButton();
            }
            // The list and the empty view are never visible at the same time.
            refreshLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // not used
    }

    /**
     * Requests one page of messages for the stored ID_KEY user, this msgType and the ZIJIAYOU
     * category, using the current page and pageSize, with results going to listCallback. It does
     * nothing while editing, so refresh, load more and reload are ignored in edit mode.
     */
    private void bindBackButton() {
        if (editing) {
            return;
        }
        showLoading();
        MessagePresenter presenter = new MessagePresenter(this, MessageListResult.class, listCallback);
        UserInfoStore userInfo = new UserInfoStore(this);
        MessageSearchRequest request = new MessageSearchRequest();
        request.setUser_id(userInfo.getString("ID_KEY"));
        request.setCategory("ZIJIAYOU");
        request.setType(msgType);
        request.setPage(page);
        request.setPage_size(pageSize);
        presenter.searchMessages(request);
    }

    private void showMessages(List<MessageBean> messageDatas) {
        if (messageDatas != null && messageDatas.size() > 0) {
            // Page 1 replaces the list and reattaches the adapter, while later pages append.
            // Example: page 1 returns 10 rows and page becomes 2; a load more returning 10 rows
            // makes 20 rows and page 3; an empty page 3 shows the no-more toast and leaves page at
            // 3.
            if (page == 1) {
                messages.clear();
                messages.addAll(messageDatas);
                adapter.setItems(messages);
                recyclerView.setAdapter(adapter);
            } else {
                messages.addAll(messageDatas);
                adapter.setItems(messages);
            }
            page++;
        } else {
            // An empty first page shows only the empty view, not the toast.
            if (page > 1) {
                showToast("没有更多消息了~");
            }
        }
    }

    private void updateStatus(String status) {
        // The deleting flag is remembered so operateCallback knows whether to clear the adapter on
        // success.
        if (TextUtils.equals(status, "DELETE")) {
            deleting = true;
        } else {
            deleting = false;
        }
        showLoading();
        MessagePresenter presenter = new MessagePresenter(this, BaseResult.class, operateCallback);
        MessageStatusRequest statusRequest = new MessageStatusRequest();
        statusRequest.setStatus(status);
        // Sends the current selectedIds list: one id for a READ tap, or the whole selection for
        // DELETE.
        statusRequest.setMessageIds(selectedIds);
        presenter.updateMessageStatus(statusRequest);
    }

}
