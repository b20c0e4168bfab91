/*
 * Shows the list of travel routes: hideLoading sets up the views in a loading state, then asks
 * TravelLineListPresenter for the routes. Results come back through showRoutes, which passes them
 * to the adapter created in setupViews, and failures come back through onLoadError, which offers a
 * retry. onDestroy cancels any pending request through the presenter.
 */
package com.lorvevia.sdk.business.travelLine.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.sdk.R;
import com.lorvevia.sdk.base.BaseActivity;
import com.lorvevia.sdk.bean.TravelLineListData;
import com.lorvevia.sdk.business.travelLine.adapter.TravelLineListAdapter;
import com.lorvevia.sdk.business.travelLine.detail.TravelLineListView;
import com.lorvevia.sdk.business.travelLine.presenter.TravelLineListPresenter;
import com.lorvevia.sdk.utils.StatusBarUtil;
import com.lorvevia.sdk.widget.SdkEmptyView;

import java.util.ArrayList;

public class TravelLineListAty extends BaseActivity implements TravelLineListView {
    private ImageView backButton;
    private RecyclerView recyclerView;
    private TravelLineListAdapter adapter;
    private TravelLineListPresenter presenter;
    private SdkEmptyView emptyView;

    @Override
    protected void initViews() {
        presenter = new TravelLineListPresenter(this, this);
        presenter.dismissLoading();
    }

    @Override
    protected int getLayoutId() {
        // Reuses a layout whose list id is rcv_nearby and whose back button is btn_back, as looked
        // up in setupViews.
        return R.layout.layout_nearby_spot;
    }


    @Override
    public void hideLoading() {
        // The views, including the adapter, must exist before loadRoutes, since the results are
        // delivered to them.
        setupViews();
        loadRoutes();
    }

    private void loadRoutes() {
        presenter.loadRoutes();
    }

    private void setupViews() {
        View statusBarView = findViewById(R.id.status_bar);
        StatusBarUtil.createTranslucentStatusBarView(statusBarView, this, false);
        backButton = findViewById(R.id.btn_back);
        emptyView = findViewById(R.id.empty_view);
        emptyView.showLoading(true);
        TextView titleName = findViewById(R.id.tv_title_name);
        titleName.setText("路线列表");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TravelLineListAty.this.finish();
            }
        });
        recyclerView = findViewById(R.id.rcv_nearby);
        // The list stays hidden behind the loading view until showRoutes makes it visible.
        recyclerView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Created once here; showRoutes hands every result to this same adapter.
        adapter = new TravelLineListAdapter(this );
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void showRoutes(ArrayList<TravelLineListData.TravelRoutes> datas) {
        // The empty view is hidden here and the list is made visible.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter is null only if results arrive before setupViews has run, and such results
        // are dropped.
        if (adapter != null){
            adapter.setRoutes(datas);
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onLoadError() {

        // Retry puts the loading view back and asks the presenter for the routes again.
        emptyView.showErrorWithRetry(false, "加载失败", "请检测网络是否能正常连接", "点击重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading(true);
                presenter.loadRoutes();
            }
        });
    }
}
