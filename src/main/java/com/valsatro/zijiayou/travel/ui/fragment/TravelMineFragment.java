/*
 * Fills the Mine tab from the session. refresh shows the cached user at once, then asks for the
 * user detail; only a successful answer updates the cache and the views and starts the
 * unread-count request. Wallet and menu tiles are fixed string lists in two three-column grids,
 * and click handlers tell them apart by position, so positions must follow the order of those
 * lists. Screens that can change the login or profile are opened with REQUEST_USER, and their
 * return runs refresh again.
 */
package com.valsatro.zijiayou.travel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.MineAdapter;
import com.valsatro.zijiayou.travel.adapter.WalletAdapter;
import com.valsatro.zijiayou.travel.ui.activity.CommentListActivity;
import com.valsatro.zijiayou.travel.ui.activity.CouponsManageActivity;
import com.valsatro.zijiayou.travel.ui.activity.LoginActivity;
import com.valsatro.zijiayou.travel.ui.activity.MyFavoritesActivity;
import com.valsatro.zijiayou.travel.ui.activity.MyOrdersActivity;
import com.valsatro.zijiayou.travel.ui.activity.MyTripActivity;
import com.valsatro.zijiayou.travel.ui.activity.NewsManageActivity;
import com.valsatro.zijiayou.travel.ui.activity.PersonalInfoActivity;
import com.valsatro.zijiayou.travel.ui.activity.SystemSettingsActivity;
import com.ixvevik.sineo.library.api.MessagePresenter;
import com.ixvevik.sineo.library.api.UserPresenter;
import com.ixvevik.sineo.library.base.BaseFragment;
import com.ixvevik.sineo.library.bean.AccountBean;
import com.ixvevik.sineo.library.bean.LoginInfo;
import com.ixvevik.sineo.library.bean.UserRequest;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.bean.MessageCount;
import com.ixvevik.sineo.library.util.SessionUtils;
import com.ixvevik.sineo.library.util.UserInfoStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人中心 (the "Mine" tab): avatar and name, the wallet row (余额/优惠券/积分) and the menu tiles
 * (订单/收藏/行程/评论/消息/设置). The cached user under USER_DETIAL_KEY is shown first; when logged
 * in, refresh() reloads user/get_detail and the unread message count.
 */
public class TravelMineFragment extends BaseFragment {
    /**
     * Request code for LoginActivity and PersonalInfoActivity; either may change the session or the
     * profile, so the page is refreshed when they return.
     */
    private static final int REQUEST_USER = 101;

    private SimpleDraweeView headImage;
    private TextView nameView;
    private TextView phoneView;
    private EasyRecyclerView walletRecycler;
    private EasyRecyclerView menuRecycler;
    private WalletAdapter walletAdapter;
    private MineAdapter mineAdapter;
    /**
     * Created in initPresenter; refresh does nothing while it is still null.
     */
    private UserInfoStore userStore;

    /**
     * The arguments are an empty Bundle, and nothing in this class reads them.
     */
    public static TravelMineFragment newInstance() {
        Bundle args = new Bundle();
        TravelMineFragment fragment = new TravelMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        headImage = (SimpleDraweeView) view.findViewById(R.id.mine_head_img);
        nameView = (TextView) view.findViewById(R.id.mine_user_name);
        phoneView = (TextView) view.findViewById(R.id.mine_user_phone);
        walletRecycler = (EasyRecyclerView) view.findViewById(R.id.mine_wallet_recycler);
        menuRecycler = (EasyRecyclerView) view.findViewById(R.id.mine_menu_recycler);
    }

    @Override
    protected void initListeners() {
        // Shared by avatar and name: when logged in it opens PersonalInfoActivity, otherwise
        // login, both with REQUEST_USER.
        View.OnClickListener userClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read from userStore on every click, so it follows the current
                // session.
                if (SessionUtils.isLoggedIn(userStore)) {
                    startActivityForResult(new Intent(getActivity(), PersonalInfoActivity.class), REQUEST_USER);
                } else {
                    openLogin();
                }
            }
        };
        headImage.setOnClickListener(userClick);
        nameView.setOnClickListener(userClick);

        // walletAdapter and mineAdapter are created in initPresenter, so this needs initPresenter
        // to have run first.
        walletAdapter.setOnItemClickListener(new EasyRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the coupon tile opens a screen; balance and points are shown only.
                if (position != 1) {
                    return;
                }
                if (SessionUtils.isLoggedIn(userStore)) {
                    startActivityTo(CouponsManageActivity.class);
                } else {
                    openLogin();
                }
            }
        });

        mineAdapter.setOnItemClickListener(new EasyRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 设置 needs no login; every other tile does.
                if (position == 5) {
                    startActivityTo(SystemSettingsActivity.class);
                    return;
                }
                if (!SessionUtils.isLoggedIn(userStore)) {
                    openLogin();
                    return;
                }
                // None of these screens is started for a result, so returning from them does not
                // refresh the page.
                switch (position) {
                    case 0:
                        startActivityTo(MyOrdersActivity.class);
                        break;
                    case 1:
                        startActivityTo(MyFavoritesActivity.class);
                        break;
                    case 2:
                        startActivityTo(MyTripActivity.class);
                        break;
                    case 3:
                        // FROM_FLAG 1 shows the user's own comments ("我的评论").
                        Intent intent = new Intent(getActivity(), CommentListActivity.class);
                        intent.putExtra("FROM_FLAG", 1);
                        startActivity(intent);
                        break;
                    case 4:
                        startActivityTo(NewsManageActivity.class);
                        break;
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        userStore = new UserInfoStore(activity);

        walletAdapter = new WalletAdapter(activity);
        // Copied into an ArrayList because Arrays.asList has a fixed size and the adapter's addAll
        // and clear change the list in place.
        walletAdapter.setList(new ArrayList<>(Arrays.asList("余额", "优惠券", "积分")));
        // Three columns put the three wallet tiles on one row; the six menu tiles below fill two
        // rows.
        walletRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        walletRecycler.setNestedScrollingEnabled(false);
        walletRecycler.setAdapter(walletAdapter);

        mineAdapter = new MineAdapter(activity);
        mineAdapter.setList(new ArrayList<>(Arrays.asList("订单", "收藏", "行程", "评论", "消息", "设置")));
        menuRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
        menuRecycler.setNestedScrollingEnabled(false);
        menuRecycler.setAdapter(mineAdapter);

        // Runs after both adapters exist, because showUser writes to them.
        refresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_travel_mine;
    }

    /**
     * Shows the cached user (or the logged-out state) and, when logged in, reloads the user
     * detail and then the unread count. Does nothing before the views exist.
     */
    public void refresh() {
        if (userStore == null || activity == null) {
            return;
        }
        if (!SessionUtils.isLoggedIn(userStore)) {
            showUser(null);
            return;
        }
        // USER_DETIAL_KEY holds the last detail saved by userDetailCallback through
        // UserInfoStore.toJson.
        LoginInfo cached = (LoginInfo) UserInfoStore.fromJson(userStore.getString("USER_DETIAL_KEY"), LoginInfo.class);
        // Without a cached detail, the page keeps what it shows until the request answers.
        if (cached != null) {
            showUser(cached);
        }

        // The answer goes to userDetailCallback, which also handles expiry and errors.
        new UserPresenter(activity, LoginInfo.class, userDetailCallback).fetchUserDetail();
    }

    /**
     * Asked only after user/get_detail succeeded, so an expired token opens the login screen once.
     */
    private void fetchUnreadCount() {
        UserRequest request = new UserRequest();
        // The stored ID_KEY is the user id; the answer is parsed as LoginInfo, whose
        // unread_messages list unreadCallback adds up.
        request.setUid(userStore.getString("ID_KEY"));
        request.setId_type("ID");
        request.setCategory("ZIJIAYOU");
        new MessagePresenter(activity, LoginInfo.class, unreadCallback).fetchUnreadMessages(request);
    }

    /**
     * null shows the logged-out state: default avatar, "登录/注册", empty wallet and no badge.
     */
    private void showUser(LoginInfo info) {
        if (info == null) {
            headImage.setImageURI("");
            nameView.setText("登录/注册");
            phoneView.setVisibility(View.GONE);
            showAccount(null);
            // Clears the badge so a previous user's unread count is not shown.
            mineAdapter.setUnreadCount(0);
            return;
        }
        // An empty avatar URL keeps the current image.
        if (!TextUtils.isEmpty(info.getHeadimg_url())) {
            headImage.setImageURI(info.getHeadimg_url());
        }
        // Nickname first, then name, then the placeholder.
        if (!TextUtils.isEmpty(info.getNickname())) {
            nameView.setText(info.getNickname());
        } else if (!TextUtils.isEmpty(info.getName())) {
            nameView.setText(info.getName());
        } else {
            nameView.setText("未设置昵称");
        }
        if (!TextUtils.isEmpty(info.getUid())) {
            // Same mask as PersonalInfoActivity: "12345678901" becomes "123****8901".
            phoneView.setText(info.getUid().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            phoneView.setVisibility(View.VISIBLE);
        } else {
            phoneView.setVisibility(View.GONE);
        }
        // A user without account data shows zeros, as when logged out.
        showAccount(info.getAccount());
    }

    private void showAccount(AccountBean account) {
        if (account == null) {
            walletAdapter.setBalance(0);
            walletAdapter.setCouponCount(0);
            walletAdapter.setPointCount(0);
        } else {
            walletAdapter.setBalance(account.getAvailable_amount());
            walletAdapter.setCouponCount(account.getCoupon());
            walletAdapter.setPointCount(account.getJf());
        }
    }

    private void openLogin() {
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_USER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes whatever the result code is, so backing out of login also re-reads the
        // session.
        if (requestCode == REQUEST_USER) {
            refresh();
        }
    }

    private final ResultCallback userDetailCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object result) {
            // Ignored when the result is not a LoginInfo or activity is null.
            if (!(result instanceof LoginInfo) || activity == null) {
                return;
            }
            LoginInfo info = (LoginInfo) result;
            // Code 0 is success; any other code shows the server message and leaves the page as it
            // is.
            if (info.getCode() == 0) {
                // The fresh detail replaces the cache, as PersonalInfoActivity does.
                userStore.putString("USER_DETIAL_KEY", UserInfoStore.toJson(info));
                showUser(info);
                fetchUnreadCount();
            } else {
                showToast(info.getMsg());
            }
        }

        @Override
        public void onError(int code) {
            // Errors of this request are shown, and the page keeps its current content.
            showError(code);
        }

        @Override
        public void onComplete() {
            // Called when the token has expired and the session was cleared.
            if (activity != null) {
                showUser(null);
            }
        }
    };

    private final ResultCallback unreadCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object result) {
            if (!(result instanceof LoginInfo) || activity == null) {
                return;
            }
            LoginInfo info = (LoginInfo) result;
            // A non-zero code leaves the badge as it was.
            if (info.getCode() != 0) {
                return;
            }
            // Example: unread entries with counts 2, 0 and 5 give a badge of 7; a null list gives
            // 0.
            int count = 0;
            List<MessageCount> unread = info.getUnread_messages();
            if (unread != null) {
                for (MessageCount messageCount : unread) {
                    count += messageCount.getCount();
                }
            }
            // Replaces the badge with the new total, which may be 0.
            mineAdapter.setUnreadCount(count);
        }

        @Override
        public void onError(int code) {
            // The badge keeps its last value; the user detail request reports errors.
        }

        @Override
        public void onComplete() {

        }
    };
}
