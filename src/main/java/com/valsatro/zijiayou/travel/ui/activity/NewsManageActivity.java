package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.view.View;

import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.NewsManageAdapter;
import com.ixvevik.sineo.library.api.MessagePresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.LoginInfo;
import com.ixvevik.sineo.library.city.bean.MessageCount;
import com.ixvevik.sineo.library.bean.UserRequest;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 消息管理
 */
public class NewsManageActivity extends BaseActivity implements EasyRecyclerViewHolder.OnItemClickListener {

    private EasyRecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private NewsManageAdapter adapter;

    private final ResultCallback unreadCallback = new ResultCallback() {

        @Override
        public void onComplete() {
            finish();
        }

        @Override
        public void onError(int type) {
            showError(type);
        }

        @Override
        public void onSuccess(Object data) {
            LoginInfo loginInfo = (LoginInfo) data;
            if (loginInfo != null) {
                if (loginInfo.getCode() == 0) {
                    showUnreadCounts(loginInfo.getUnread_messages());
                } else {
                    showToast(loginInfo.getMsg());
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
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_news);
        adapter = new NewsManageAdapter(this);
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemClickListener(this);
        refreshLayout.setRefreshListener(new MySwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.stopRefreshing();
            }
        });
    }

    @Override
    protected void initPresenter() {
        getTitleName().setText(getString(R.string.my_news));
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("通知", "活动", "订单", "推荐"));
        adapter.setTitles(titles);
        recyclerView.setAdapter(adapter);
        bindBackButton();
    }

    @Override
    protected void initData() {
        // not used
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case 0:
                openMessageList("SYSTEM");
                break;
            case 1:
                openMessageList("ACTIVITY");
                break;
            case 2:
                openMessageList("ORDER");
                break;
            case 3:
                openMessageList("RECOMMEND");
                break;
            default:
                break;
        }

    }

    private void openMessageList(String type) {
        Intent intent = new Intent(NewsManageActivity.this, NewsDetailActivity.class);
        intent.putExtra("MSG_TYPE", type);
        startActivityForResult(intent, 100);
    }

    private void bindBackButton() {
        MessagePresenter presenter = new MessagePresenter(this, LoginInfo.class, unreadCallback);
        UserInfoStore userInfo = new UserInfoStore(this);
        UserRequest request = new UserRequest();
        request.setUid(userInfo.getString("ID_KEY"));
        request.setId_type("ID");
        request.setCategory("ZIJIAYOU");
        presenter.fetchUnreadMessages(request);
    }

    private void showUnreadCounts(List<MessageCount> unreadCounts) {
        resetBadges();
        if (unreadCounts == null || unreadCounts.size() == 0) {
            return;
        }
        for (MessageCount unreadCount : unreadCounts) {
            switch (unreadCount.getType()) {
                case "SYSTEM":
                    adapter.setFirstBadge(unreadCount.getCount());
                    break;
                case "ACTIVITY":
                    adapter.setSecondBadge(unreadCount.getCount());
                    break;
                case "ORDER":
                    adapter.setThirdBadge(unreadCount.getCount());
                    break;
                case "RECOMMEND":
                    adapter.setFourthBadge(unreadCount.getCount());
                default:
                    break;
            }
        }
    }

    private void resetBadges() {
        adapter.setFirstBadge(0);
        adapter.setSecondBadge(0);
        adapter.setThirdBadge(0);
        adapter.setFourthBadge(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            bindBackButton();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
