/*
 * Builds the home list from a config request. The list has three blank leading slots, the returned
 * products and two blank trailing slots, and banner ads are set separately. initPresenter shows
 * cached banners and the three blank slots before any response arrives, and it creates the
 * ConfigPresenter, so loadData (run by pull-to-refresh or the listener from getRefreshCallback)
 * works only after initPresenter. On success, non-empty banners are cached for the next start. If
 * the response carries an activity image, a coupon dialog appears three seconds later, at most
 * once per fragment and only to logged-out users; accepting it opens LoginActivity.
 */
package com.valsatro.zijiayou.travel.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.google.gson.reflect.TypeToken;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.TravelMainAdapter;
import com.valsatro.zijiayou.travel.ui.activity.LoginActivity;
import com.ixvevik.sineo.library.api.ConfigPresenter;
import com.ixvevik.sineo.library.base.BaseFragment;
import com.ixvevik.sineo.library.bean.Banner;
import com.ixvevik.sineo.library.bean.ConfigRequest;
import com.ixvevik.sineo.library.bean.TravelMainResult;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.util.CommonUtils;
import com.ixvevik.sineo.library.util.LocalCacheHelper;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.RefreshHelper;
import com.ixvevik.sineo.library.util.SessionUtils;
import com.ixvevik.sineo.library.util.UserInfoStore;
import com.ixvevik.sineo.library.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TravelMainFragment extends BaseFragment implements ResultCallback {
    private EasyRecyclerView recyclerView;
    private TravelMainAdapter adapter;
    private MySwipeRefreshLayout refreshLayout;
    private ConfigPresenter dataLoader;
    /**
     * Adapter rows; blank strings fill the fixed leading and trailing slots.
     */
    private List items;
    /**
     * Keeps the last non-empty banner list under the key "BANNER".
     */
    private LocalCacheHelper bannerCache;
    private boolean loading = false;
    /**
     * Set once and never cleared here, so the coupon dialog can appear at most once per fragment
     * instance.
     */
    private boolean couponDialogShown = false;
    private UserInfoStore prefs;
    /**
     * Exposed through getRefreshCallback so code outside this fragment can trigger a reload.
     */
    private RefreshHelper.OnRefreshListener refreshCallback = new RefreshHelper.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };
    /**
     * Opens the login screen only when the user accepts the coupon offer.
     */
    private DialogGetCouponsFragment.OnCouponActionListener couponCallback = new DialogGetCouponsFragment.OnCouponActionListener() {
        @Override
        public void onResult(boolean getIt) {
            if (getIt) {
                startActivityTo(LoginActivity.class);
            }
        }
    };

    public static TravelMainFragment newInstance() {
        Bundle args = new Bundle();
        TravelMainFragment fragment = new TravelMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.travel_main_recycler);
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.travel_main_refresh_layout);
        adapter = new TravelMainAdapter(activity);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setRefreshListener(new MySwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * Returns without requesting while no activity is attached. The city is always sent, and the
     * user id only when one is stored.
     */
    private void loadData() {
        ConfigRequest request = new ConfigRequest();
        if (activity == null)
            return;
        UserInfoStore prefs = new UserInfoStore(activity);
        request.setCity(prefs.getString("LOCATION_CITY"));
        if (prefs.getString("ID_KEY") != null)
            request.setUser_id(prefs.getString("ID_KEY"));
        dataLoader.fetchConfigs(request);
    }

    @Override
    protected void initPresenter() {
        bannerCache = new LocalCacheHelper(activity);
        prefs = new UserInfoStore(activity);
        // Cached banners let the banner area fill before the network answers.
        List<Banner> sum = bannerCache.getList("BANNER", new TypeToken<List<Banner>>() {
        }.getType());
        adapter.setAds(sum);
        // Three blank slots, matching the leading slots that onSuccess builds.
        items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            items.add("");
        }
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        dataLoader = new ConfigPresenter(activity, TravelMainResult.class, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onError(int resultCode) {
        refreshLayout.stopRefreshing();
        showError(resultCode);
    }

    @Override
    public void onSuccess(Object result) {
        final TravelMainResult mResult = (TravelMainResult) result;
        // Rebuilt on every response. Example: 4 products give 3 + 4 + 2 = 9 rows.
        items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            items.add("");
        }
        if (mResult.getProducts() != null)
            items.addAll(mResult.getProducts());
        for (int i = 0; i < 2; i++) {
            items.add("");
        }
        adapter.setItems(items);
        // Banners already shown are kept when the response has none.
        if (mResult.getBanners() != null)
            adapter.setAds(mResult.getBanners());
        recyclerView.setAdapter(adapter);
        refreshLayout.stopRefreshing();
        // Empty banner lists are not cached, so an empty response does not wipe the stored
        // banners.
        if (!CommonUtils.isListEmpty(mResult.getBanners())) {
            bannerCache.putObject(mResult.getBanners(), "BANNER");
        }
        if (mResult.getActivity() != null && !TextUtils.isEmpty(mResult.getActivity().getImage_url())) {
            // A Handler created without arguments posts to the calling thread's looper, so the
            // dialog opens 3000 ms later on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCouponDialog(mResult.getActivity().getImage_url());
                }
            }, 3000);
        } else {
            LogUtil.log("result.getActivity() !=null && !TextUtils.isEmpty(result.getActivity().getImage_url()");
        }
    }

    /**
     * Skips the dialog for logged-in users, when it was already shown, or when there is no image.
     * The flag is set before show, so a failed show is not retried, and any exception from show is
     * only logged.
     */
    private void showCouponDialog(String imageUlr) {
        if (SessionUtils.isLoggedIn(prefs)) {
            return;
        }
        if (couponDialogShown) {
            return;
        }
        if (imageUlr == null) {
            return;
        }
        couponDialogShown = true;
        FragmentManager fm = activity.getSupportFragmentManager();
        DialogGetCouponsFragment getCoupsDialog = new DialogGetCouponsFragment();
        getCoupsDialog.setListener(couponCallback);
        getCoupsDialog.setPicUrl(imageUlr);
        getCoupsDialog.setCancelable(true);
        try {
            getCoupsDialog.show(fm, "Yes/No Dialog");
        } catch (Exception e) {
            LogUtil.log("showGetCouponsDialog Exception = " + e.toString());
        }

    }

    @Override
    public void onComplete() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_travel_main;
    }

    /**
     * Runs loadData when invoked, so the caller gets a full reload of the home list.
     */
    public RefreshHelper.OnRefreshListener getRefreshCallback() {
        return refreshCallback;
    }
}
