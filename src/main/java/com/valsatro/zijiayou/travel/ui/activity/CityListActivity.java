/*
 * Requests the city list from CityPresenter on start and shows a no-network view with a reload
 * button when the request fails. A response with code 0 only hides the empty view. Any other code
 * shows the server message as a toast.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.view.View;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.api.CityPresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.VersionedBean;
import com.ixvevik.sineo.library.bean.CityList;
import com.ixvevik.sineo.library.widget.WKNoDataView;

public class CityListActivity extends BaseActivity {

    private WKNoDataView emptyView;

    /**
     * The same callback serves the first load and every reload started from the empty view's
     * button.
     */
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onComplete() {
            finish();
        }

        @Override
        public void onError(int errorCode) {
            hideLoading();
            // Any error replaces the content with the no-network view, whatever the error code.
            showEmptyView(true);
        }

        @Override
        public void onSuccess(Object data) {
            hideLoading();
            CityList result = (CityList)data;
            if(result != null){
                if(result.getCode() == 0){
                    showEmptyView(false);
                }else{
                    showToast(result.getMsg());
                }
            }
        }
    };

    @Override
    protected void initViews() {
        emptyView = (WKNoDataView) findViewById(R.id.no_data_view);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initPresenter() {
        getTitleName().setText(getString(R.string.residentcity));
        loadCities();
    }

    private void loadCities() {
        showLoading();
        CityPresenter presenter = new CityPresenter(this, CityList.class, callback);
        VersionedBean versionedBean = new VersionedBean();
        // Sends a newly constructed VersionedBean with no fields set.
        presenter.fetchCities(versionedBean);
    }

    private void showEmptyView(boolean showView){
        if(showView){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setIcon(R.mipmap.no_network);
            emptyView.setTitle("网络不给力，请重新加载哦~");
            // Each press calls loadCities again, which shows loading and builds a new presenter
            // for that request.
            emptyView.setButton("重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadCities();
                }
            });
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }
}
