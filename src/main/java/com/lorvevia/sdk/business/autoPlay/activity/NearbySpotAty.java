/*
 * Shows a list of nearby spots ordered by distance from the map's current origin. The activity is
 * the NearbySpotView for a NearbySpotPresenter created in initViews. View lookup, the back button
 * and the spot request all wait until hideLoading runs. Results come back through showNearbySpot,
 * which fills in each spot's distance, sorts the list and hands it to the adapter. The presenter
 * is cancelled in onDestroy.
 */
package com.lorvevia.sdk.business.autoPlay.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.base.BaseActivity;
import com.lorvevia.sdk.bean.NearbySpotData;
import com.lorvevia.sdk.bean.SpotContent;
import com.lorvevia.sdk.business.autoPlay.adapter.NearbySpotAdapter;
import com.lorvevia.sdk.business.autoPlay.presenter.NearbySpotPresenter;
import com.lorvevia.sdk.business.autoPlay.view.NearbySpotView;
import com.lorvevia.sdk.business.home.adapter.HomeHistoryAdapter;
import com.lorvevia.sdk.business.home.state.MapGlobals;
import com.lorvevia.sdk.utils.ListSortUtil;
import com.lorvevia.sdk.utils.MapGeoUtils;
import com.lorvevia.sdk.utils.StatusBarUtil;
import com.lorvevia.sdk.utils.ToastUtils;

public class NearbySpotAty extends BaseActivity implements NearbySpotView {
    private View statusBar;
    private ImageView backButton;
    private NearbySpotPresenter presenter;
    private RecyclerView recyclerView;
    private NearbySpotAdapter adapter;

    @Override
    protected void initViews() {
        presenter = new NearbySpotPresenter(this, this);
        // dismissLoading is called right after construction; the view setup and the first request
        // live in hideLoading rather than here.
        presenter.dismissLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_nearby_spot;
    }

    @Override
    public void hideLoading() {
        // findViews has to run first, because setListeners and showNearbySpot rely on backButton
        // and adapter being assigned there.
        findViews();
        setListeners();
        loadSpots();
    }

    private void loadSpots() {
        presenter.loadNearbySpot();
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findViews() {
        statusBar = findViewById(R.id.status_bar);
        StatusBarUtil.createTranslucentStatusBarView(statusBar, this, false);
        backButton = (ImageView) findViewById(R.id.btn_back);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_nearby);
        recyclerView.setLayoutManager(new LinearLayoutManager(BMapManager.getContext()));
        adapter = new NearbySpotAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HomeHistoryAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, String cityName, int position) {

            }
        });
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.cancel();
    }

    @Override
    public void showNearbySpot(NearbySpotData result) {
        // adapter stays null until findViews has run in hideLoading, and results that arrive
        // before that are ignored.
        if (adapter != null) {
            // Compute each spot's distance from the current origin, then sort nearest first
            for (int i = 0; i < result.Content.size(); i++) {
                SpotContent content = result.Content.get(i);
                // The distance is cast to int, dropping the fraction, so 152.8 becomes 152. It has
                // to be set on every spot before the sort below, which keys on getDistance.
                content.distance = (int) MapGeoUtils.distanceBetween(MapGlobals.getOrigin(),new LatLng(content.Lat, content.Lng));
            }

            ListSortUtil<SpotContent> sortUtil = new ListSortUtil<>();
            sortUtil.Sort(result.Content, "getDistance", "asc");

            adapter.setData(result.Content);
        }
    }
}
