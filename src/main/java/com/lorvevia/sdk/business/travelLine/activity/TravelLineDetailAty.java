/*
 * Shows one travel line's detail: it reads the line id from the launching intent's extras, asks
 * TravelLineDetailPresenter for the detail and renders the result in a RecyclerView whose title
 * bar fades in as the list scrolls. View setup and the first load both happen in hideLoading, so
 * the fields it assigns stay null until it runs. A success arrives in showDetail, which flattens
 * days and their spots into one list. A failure arrives in onLoadError, which offers a retry with
 * the stored id.
 */
package com.lorvevia.sdk.business.travelLine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.sdk.R;
import com.lorvevia.sdk.base.BaseActivity;
import com.lorvevia.sdk.bean.TravelLineDetailContent;
import com.lorvevia.sdk.business.travelLine.adapter.TravelLineDetailAdapter;
import com.lorvevia.sdk.business.travelLine.detail.TravelLineDetailView;
import com.lorvevia.sdk.business.travelLine.presenter.TravelLineDetailPresenter;
import com.lorvevia.sdk.utils.DisplayUtils;
import com.lorvevia.sdk.utils.StatusBarUtil;
import com.lorvevia.sdk.widget.SdkEmptyView;

import java.util.ArrayList;

/**
 * 路线详情页面
 */
public class TravelLineDetailAty extends BaseActivity implements TravelLineDetailView {
    private TravelLineDetailPresenter initPresenter;
    private View statusBarView;
    private RelativeLayout titleBar;
    private ImageView backButton;
    private SdkEmptyView emptyView;
    private RecyclerView recyclerView;
    private TextView titleView;
    /**
     * Kept as the raw extra so the retry in onLoadError can reload the same line.
     */
    private Object lineId;
    private TravelLineDetailAdapter adapter;
    /**
     * Running sum of the vertical scroll deltas from onScrolled, used to pick the title bar alpha.
     */
    private int scrollOffset;

    @Override
    protected void initViews() {
        initPresenter = new TravelLineDetailPresenter(this, this);
        initPresenter.dismissLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel_line_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the pending request so that no response is delivered to this activity after
        // it is destroyed.
        initPresenter.detach();
    }

    @Override
    public void hideLoading() {
        // Views must be found before loadDetail runs, because a null id makes loadDetail write to
        // emptyView.
        setupViews();
        loadDetailFromIntent();
    }


    private void loadDetailFromIntent() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is requested, and the loading state set in setupViews stays on
        // screen.
        if (bundle != null) {
            lineId = bundle.get("id");
            loadDetail(lineId);
        }
    }

    private void loadDetail(Object id) {
        if (id != null) {
            // The extra must be an Integer; this cast unboxes it and throws ClassCastException for
            // any other type.
            int lineId = (int) id;
            initPresenter.loadDetail(lineId);
        } else {
            emptyView.showError("发生意外错误", null);
        }
    }

    private void setupViews() {

        // Scroll distance over which the bars fade in: the 220dp header less the status bar and
        // the 44dp title bar. At density 3 with a 72px status bar this is 660 - 72 - 132 = 456px.
        final int maxOffset = DisplayUtils.dpToPx(this, 220.0F) - StatusBarUtil.getStatusBarHeight(this) - DisplayUtils.dpToPx(this, 44.0F);
        statusBarView = findViewById(R.id.status_bar);
        emptyView = findViewById(R.id.empty_view);
        emptyView.showLoading(true);
        StatusBarUtil.createTranslucentStatusBarView(statusBarView, this, false);
        titleBar = findViewById(R.id.rl_title_bar);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TravelLineDetailAty.this.finish();
            }
        });
        titleView = findViewById(R.id.tv_title_name);
        recyclerView = findViewById(R.id.rcv_line_detail);
        recyclerView.setVisibility(View.GONE);

        statusBarView.setBackgroundColor(Color.argb(0, 0xFC, 0xFC, 0xFC));
        titleBar.setBackgroundColor(Color.argb(0, 0xFC, 0xFC, 0xFC));
        titleView.setTextColor(Color.argb(0, 58, 69,73));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                // Within the fade range the alpha is the scrolled share of maxOffset times 255;
                // with maxOffset 456 and scrollOffset 228 this gives 127.
                if (scrollOffset <= maxOffset) {
                    float percent = (float) scrollOffset / maxOffset;
                    percent = percent * 255;
                    titleBar.setBackgroundColor(Color.argb((int)percent, 0xFC, 0xFC, 0xFC));
                    statusBarView.setBackgroundColor(Color.argb((int)percent, 0xFC, 0xFC, 0xFC));
                    titleView.setTextColor(Color.argb((int)percent, 58, 69,73));
                }else {
                    titleBar.setBackgroundColor(Color.argb(255, 0xFB, 0xFB, 0xFB));
                    statusBarView.setBackgroundColor(Color.argb(255, 0xFB, 0xFB, 0xFB));
                    titleView.setTextColor(Color.argb(255, 58, 69,73));
                }
            }
        });

    }

    @Override
    public void showDetail(TravelLineDetailContent detailInfo) {
        emptyView.hide();
        recyclerView.setVisibility(View.VISIBLE);
        titleView.setText(detailInfo.name);
        // A fresh adapter is built on every call, so a retried load replaces earlier content
        // rather than adding to it.
        adapter = new TravelLineDetailAdapter(this);
        recyclerView.setAdapter(adapter);

        // Flattens the days and their spots into one mixed list, with each day followed by its
        // spots; days with 3 and 1 spots give day, spot, spot, spot, day, spot.
        ArrayList<Object> dataList = new ArrayList<>();
        for (int j = 0; j < detailInfo.days.size(); j++) {
            dataList.add(detailInfo.days.get(j));
            for (int i = 0; i < detailInfo.days.get(j).spots.size(); i++) {
                dataList.add(detailInfo.days.get(j).spots.get(i));
            }
        }
        adapter.setData(detailInfo, dataList);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onLoadError() {
        // Retry shows the loading state again and repeats the request with the id read in
        // loadDetailFromIntent.
        emptyView.showErrorWithRetry(false, "加载失败", "请检测网络是否能正常连接", "点击重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading(true);
                loadDetail(lineId);
            }
        });
    }
}
