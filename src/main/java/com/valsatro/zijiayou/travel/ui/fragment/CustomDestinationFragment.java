/*
 * Lets the user pick up to 20 destination cities from a two-level list of areas and their cities,
 * then hands the picks to a ListCallback. Areas are fetched when initPresenter runs. The left list
 * shows areas, the right grid shows the chosen area's cities, and tapping a city toggles it in
 * selectedDestinations. refreshSelection pushes that list to the grid highlight, the count label
 * and the horizontal result strip, where tapping a city removes it. A failed or empty load
 * replaces the main layout with a retry view and blocks delivery through isLoaded.
 */
package com.valsatro.zijiayou.travel.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.ChildAdapter;
import com.valsatro.zijiayou.travel.adapter.ChooseDestinationAdapter;
import com.valsatro.zijiayou.travel.adapter.FatherAdapter;
import com.valsatro.zijiayou.travel.request.ListCallback;
import com.valsatro.zijiayou.travel.widget.CustomStatusView;
import com.valsatro.zijiayou.travel.widget.GeneralButton;
import com.ixvevik.sineo.library.api.IntentionPresenter;
import com.ixvevik.sineo.library.bean.City;
import com.ixvevik.sineo.library.bean.CustomDestinationResult;
import com.ixvevik.sineo.library.bean.DestinationArea;
import com.ixvevik.sineo.library.city.VersionedBean;
import com.ixvevik.sineo.library.base.BaseFragment;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.util.CommonUtils;
import com.ixvevik.sineo.library.widget.WKNoDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户填写目的地信息
 */

public class CustomDestinationFragment extends BaseFragment implements EasyRecyclerViewHolder.OnItemClickListener {
    private GeneralButton submitButton;

    private EasyRecyclerView fatherRecycler;
    private EasyRecyclerView childRecycler;
    private EasyRecyclerView resultRecycler;
    private FatherAdapter fatherAdapter;
    private ChildAdapter childAdapter;
    private ChooseDestinationAdapter chooseAdapter;

    private LinearLayout resultLayout;
    private TextView selectCountText;

    private LinearLayout mainLayout;
    private WKNoDataView noDataView;

    /**
     * Picked cities, newest first; onItemClick caps the list at 20.
     */
    private List<City> selectedDestinations;
    /**
     * Areas from the latest successful response; onItemClick reads it by the position tapped in
     * the father list.
     */
    private List<DestinationArea> areas;

    private ListCallback listener;
    /**
     * True only while the area list is shown; until a load succeeds, deliverResult sends nothing.
     */
    private boolean isLoaded = false;

    public static CustomDestinationFragment newInstance() {
        Bundle args = new Bundle();
        CustomDestinationFragment fragment = new CustomDestinationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View v, Bundle savedInstanceState) {
        submitButton = (GeneralButton) v.findViewById(R.id.btn_last_step);
        CustomStatusView mCustomStatus = (CustomStatusView) v.findViewById(R.id.custom_status);
        mCustomStatus.setStatus(1);

        fatherRecycler = (EasyRecyclerView) v.findViewById(R.id.father_recycler);
        fatherAdapter = new FatherAdapter(activity);
        childRecycler = (EasyRecyclerView) v.findViewById(R.id.child_recycler);
        // Cities are laid out three per row.
        childRecycler.setLayoutManager(new GridLayoutManager(activity,3));
        childAdapter = new ChildAdapter(activity);
        resultLayout = (LinearLayout) v.findViewById(R.id.linear_result);
        selectCountText = (TextView) v.findViewById(R.id.tv_select_count);
        resultRecycler = (EasyRecyclerView) v.findViewById(R.id.result_recycler);
        resultRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        chooseAdapter = new ChooseDestinationAdapter(activity);

        //加载失败时显示的视图
        mainLayout = (LinearLayout) v.findViewById(R.id.linear_main_view);
        noDataView = (WKNoDataView) v.findViewById(R.id.view_no_data);
    }

    @Override
    protected void initListeners() {
        submitButton.setCallBack(new GeneralButton.ButtonCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSubmit() {
                if (listener != null) {
                    deliverResult(listener);
                }
            }

            @Override
            public void onLeftIcon() {

            }

            @Override
            public void onRightIcon() {

            }
        });

        fatherAdapter.setOnItemClickListener(this);
        childAdapter.setOnItemClickListener(this);

        chooseAdapter.setDestinationListener(new ChooseDestinationAdapter.DestinationSelectListener() {
            @Override
            public void onDestinationSelected(City city) {
                // Taps in the result strip can only remove a city; a city that is not in the list
                // is ignored.
                if (selectedDestinations.contains(city)) {
                    selectedDestinations.remove(city);
                    refreshSelection();
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        switch (v.getId()) {
            case R.id.linear_item_father:
                // Choosing an area replaces the grid with that area's cities but leaves
                // selectedDestinations untouched, so picks from other areas remain.
                fatherAdapter.setSelectedPosition(position);
                if (!CommonUtils.isListEmpty(areas)) {
                    childAdapter.setItems(areas.get(position).getDestinations());
                }
                break;
            case R.id.linear_item_child:
                City destination = (City) childAdapter.getItem(position);
                if (selectedDestinations != null) {
                    // A new city goes to the front unless 20 are already picked. With 20 picked, a
                    // 21st tap shows a toast and returns before refreshSelection, while tapping an
                    // already picked city still removes it.
                    if (!selectedDestinations.contains(destination)) {
                        int size = selectedDestinations.size();
                        if (size >= 20) {
                            showToast("不能选择更多城市了 ");
                            return;
                        }
                        selectedDestinations.add(0, destination);
                    } else {
                        selectedDestinations.remove(destination);
                    }
                    refreshSelection();
                }
                break;
        }
    }

    @Override
    protected void initPresenter() {
        submitButton.setSubmitText("下一步");
        selectedDestinations = new ArrayList<>();
        areas = new ArrayList<>();

        //设置一级城市和二级城市recycler的布局
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The left list gets a quarter of the screen width and the grid three quarters, using
        // integer division. A width of 1080 px gives 270 and 810; 1082 px also gives 270 and 810,
        // because width/4 is computed before multiplying.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        fatherRecycler.setLayoutParams(params1);
        fatherRecycler.setAdapter(fatherAdapter);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width/4 * 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        childRecycler.setLayoutParams(params2);
        childRecycler.setAdapter(childAdapter);

        resultRecycler.setAdapter(chooseAdapter);

        loadAreas();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 清除已经选择的城市
     */
    public void resetSelection() {
        // Does nothing until areas are loaded; otherwise it clears the picks and returns the view
        // to the first area.
        if (selectedDestinations == null || areas.isEmpty()) {
            return;
        }
        selectedDestinations.clear();
        fatherAdapter.setSelectedPosition(0);
        childAdapter.setItems(areas.get(0).getDestinations());
        refreshSelection();
    }

    private void refreshSelection() {
        if (selectedDestinations == null) {
            return;
        }
        // 刷新已选二级城市的状态
        childAdapter.setSelectedItems(selectedDestinations);
        // The result strip is visible only while at least one city is picked, and the label shows
        // the count as text, for example 3.
        if (CommonUtils.isListEmpty(selectedDestinations)) {
            if (resultLayout.getVisibility() == View.VISIBLE) {
                resultLayout.setVisibility(View.GONE);
            }
        } else {
            if (resultLayout.getVisibility() == View.GONE) {
                resultLayout.setVisibility(View.VISIBLE);
            }
        }
        String size = selectedDestinations.size() + "";
        selectCountText.setText(size);
        chooseAdapter.setDestinations(selectedDestinations);
    }

    public void setListener(ListCallback listener) {
        this.listener = listener;
    }

    private void deliverResult(ListCallback listener) {
        // Before a successful load, the listener is not called at all.
        if (isLoaded) {
            listener.onListLoaded(selectedDestinations);
        }
    }

    /**
     * 加载城市地图栏
     */
    private void loadAreas() {
        // Each call, including a retry from the empty view, creates a new presenter and request,
        // and the result goes to requestCallback.
        new IntentionPresenter(activity, CustomDestinationResult.class, requestCallback)
                .fetchDestinationAreas(new VersionedBean());
    }

    private ResultCallback requestCallback = new ResultCallback() {
        @Override
        public void onError(int result) {
            // Any request error shows the retry view, even if data was loaded earlier.
            showEmptyState(true);
            showError(result);
        }

        @Override
        public void onSuccess(Object arg0) {
            CustomDestinationResult result = (CustomDestinationResult) arg0;
            if (result != null) {
                if (result.getCode() == 0) {
                    // Code 0 replaces areas and shows the first area's cities when it has any.
                    // Other codes only toast the message and leave earlier data in place.
                    areas = result.getAreas();
                    if (!CommonUtils.isListEmpty(areas)) {
                        fatherAdapter.setData(areas);
                        if (!CommonUtils.isListEmpty(areas.get(0).getDestinations())) {
                            childAdapter.setItems(areas.get(0).getDestinations());
                        }
                    }
                } else {
                    showToast(result.getMsg());
                }
            }

            // The empty state depends on what fatherAdapter holds. A failed response after an
            // earlier success therefore keeps the old list visible and sets isLoaded to true.
            if (fatherAdapter.getItemCount() == 0) {
                showEmptyState(true);
            } else {
                showEmptyState(false);
            }
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * 显示无网络的view
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            isLoaded = false;
            noDataView.setIcon(R.mipmap.no_network);
            noDataView.setTitle("网络不给力，请重新加载哦~");
            // The retry button reruns loadAreas, whose callback decides again which view is shown.
            noDataView.setButton("重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadAreas();
                }
            });
            mainLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            isLoaded = true;
            mainLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_destination;
    }
}
