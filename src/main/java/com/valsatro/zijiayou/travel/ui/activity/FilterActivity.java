/*
 * Lets the user narrow a product list by destination, category, price band and day-count band, and
 * returns the choice to the calling screen. initPresenter reads the FilterOptions from the
 * "filter" bundle and groups destinations by province for FilterAddressItemLayout. It then fills
 * three three-column grids and restores the selections the caller passed back from an earlier
 * visit. The clear button resets every control, while OK calls bindBackButton to rebuild
 * filterBean and the raw selections and returns both with result code 1. The adapters are created
 * in initViews and must exist before initListeners and initPresenter use them.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.FilterCheckAdapter;
import com.valsatro.zijiayou.travel.adapter.FilterCheckAdapter2;
import com.valsatro.zijiayou.travel.adapter.FilterRadioAdapter;
import com.valsatro.zijiayou.travel.widget.FilterAddressItemLayout;
import com.ixvevik.sineo.library.bean.City;
import com.ixvevik.sineo.library.bean.FilterOptions;
import com.ixvevik.sineo.library.bean.ProductListRequest;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.city.CityListOfProvince;
import com.ixvevik.sineo.library.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选界面
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener {
  private EasyRecyclerView moneyRecycler;
  private EasyRecyclerView dayNumberRecycler;
  private EasyRecyclerView peopleTypeRecycler;
  private TextView clearButton;
  private TextView okButton;
  private LinearLayout addressLayout;

  /**
   * Null means no filter was chosen; bindBackButton either builds a new request or sets this back
   * to null.
   */
  private ProductListRequest filterBean = null;
  private FilterOptions conditionBean;
  private FilterCheckAdapter checkAdapter;
  private FilterRadioAdapter priceAdapter;
  private FilterRadioAdapter dayNumAdapter;
  private List<CityListOfProvince> addressGroups;
  private FilterAddressItemLayout addressItemLayout;
  /**
   * priceMax, dayNumContent, addressList and typeList hold the selections in the form the caller
   * sends back in, so a later visit can reselect them.
   */
  private String priceMax;
  private String dayNumContent;
  private ArrayList<FilterCheckAdapter2.CheckBean> addressList;
  private ArrayList<String> typeList;
  /**
   * Selected grid positions, -1 for none, kept so a tap can tell whether it hit the item already
   * selected.
   */
  private int selectedPrice = -1;
  private int selectedDayNum = -1;

  @Override
  protected void initViews() {
    moneyRecycler = (EasyRecyclerView) findViewById(R.id.filter_money_recycler);
    dayNumberRecycler = (EasyRecyclerView) findViewById(R.id.filter_day_number_recycler);
    peopleTypeRecycler = (EasyRecyclerView) findViewById(R.id.filter_people_type_recycler);
    clearButton = (TextView) findViewById(R.id.filter_btn_clear);
    okButton = (TextView) findViewById(R.id.filter_btn_ok);
    addressLayout = (LinearLayout) findViewById(R.id.filter_address_layout);

    dayNumberRecycler.setLayoutManager(new GridLayoutManager(this, 3));
    moneyRecycler.setLayoutManager(new GridLayoutManager(this, 3));
    peopleTypeRecycler.setLayoutManager(new GridLayoutManager(this, 3));

    checkAdapter = new FilterCheckAdapter(FilterActivity.this, 2);
    priceAdapter = new FilterRadioAdapter(FilterActivity.this, 1);
    dayNumAdapter = new FilterRadioAdapter(FilterActivity.this, 2);
  }

  @Override
  protected void initListeners() {
    clearButton.setOnClickListener(this);
    okButton.setOnClickListener(this);
    checkAdapter.setOnItemClickListener(new EasyRecyclerViewHolder.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {

      }
    });
    priceAdapter.setOnItemClickListener(new EasyRecyclerViewHolder.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Radio toggle: with position 2 selected, tapping 2 clears it to -1, while tapping 0 moves
        // the selection to 0.
        if (selectedPrice == position) {
          selectedPrice = -1;
        } else {
          selectedPrice = position;
        }
        priceAdapter.setSelectedPosition(selectedPrice);
      }
    });
    dayNumAdapter.setOnItemClickListener(new EasyRecyclerViewHolder.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        if (selectedDayNum == position) {
          selectedDayNum = -1;
        } else {
          selectedDayNum = position;
        }
        dayNumAdapter.setSelectedPosition(selectedDayNum);
      }
    });
  }

  @Override
  protected void initPresenter() {
    // getBundleExtra returns null when the extra is absent, so the caller must supply this bundle
    // or the next line dereferences null.
    Bundle bundle = getIntent().getBundleExtra("filter");
    conditionBean = (FilterOptions) bundle.getSerializable("mConditionBean");

    List<City> addressList = conditionBean.getDestinations();
    List<City> cityList = new ArrayList<>();
    addressGroups = new ArrayList<>();
    String flag = "";

    // A new group starts whenever the province differs from the previous city's, so cities of one
    // province must arrive adjacent: P1, Q1, P2 yields three groups P, Q, P rather than two.
    for (City bean : addressList) {
      if (bean.getProvince().equals(flag)) {
        cityList.add(bean);
      } else {
        cityList = new ArrayList<>();
        cityList.add(bean);
        flag = bean.getProvince();
        // The group keeps a reference to cityList, so later cities of the same province appended
        // to that list appear in this group.
        CityListOfProvince group = new CityListOfProvince(flag, cityList);
        addressGroups.add(group);
      }
    }
    addressItemLayout = new FilterAddressItemLayout(this);
    addressLayout.addView(addressItemLayout);
    addressItemLayout.addProvinces(addressGroups);
    priceMax = getIntent().getStringExtra("mStrPriceMax");
    dayNumContent = getIntent().getStringExtra("mStrDayNumContent");
    this.addressList = (ArrayList<FilterCheckAdapter2.CheckBean>) getIntent().getSerializableExtra("mLisFilterAddress");
    typeList = getIntent().getStringArrayListExtra("mLisFilterType");
    checkAdapter.setItems(conditionBean.getCategories());
    peopleTypeRecycler.setAdapter(checkAdapter);
    priceAdapter.setItems(conditionBean.getPrices());
    moneyRecycler.setAdapter(priceAdapter);
    dayNumAdapter.setItems(conditionBean.getDay_nums());
    dayNumberRecycler.setAdapter(dayNumAdapter);
    //通过传递过来的数据，设置选择项
    dayNumAdapter.setSelectedPosition(-1);
    priceAdapter.setSelectedPosition(-1);
    filterBean = new ProductListRequest();
    if (priceMax != null) {
      // Matching is by content text; with no match the selection stays -1, and if several items
      // match the last one wins.
      for (int i = 0; i < conditionBean.getPrices().size(); i++) {
        if (priceMax.equals(conditionBean.getPrices().get(i).getContent())) {
          priceAdapter.setSelectedPosition(i);
          selectedPrice = i;
        }
      }
    }
    if (dayNumContent != null) {
      for (int i = 0; i < conditionBean.getDay_nums().size(); i++) {
        if (dayNumContent.equals(conditionBean.getDay_nums().get(i).getContent())) {
          dayNumAdapter.setSelectedPosition(i);
          selectedDayNum = i;
        }
      }
    }
    if (FilterActivity.this.addressList != null) {
      LogUtil.log(FilterActivity.this.addressList.toString());
      addressItemLayout.setCheckList(FilterActivity.this.addressList);
    }
    // Collects the indices of every category whose id appears in typeList and pushes the growing
    // list to the adapter on each match; with typeList [a, c] and categories [a, b, c] it ends as
    // [0, 2].
    List<Integer> removePositionList = new ArrayList<>();
    if (typeList != null && typeList.size() > 0) {
      for (int j = 0; j < typeList.size(); j++) {
        for (int i = 0; i < conditionBean.getCategories().size(); i++) {
          if (typeList.get(j).equals(conditionBean.getCategories().get(i).getCategory_id())) {
            removePositionList.add(i);
            checkAdapter.setCheckPosition(removePositionList);
          }
        }

      }
    }
  }

  @Override
  protected void initData() {
    getTitleName().setText("筛选");
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.filter_btn_clear:
        // Clearing replaces the category adapter with a fresh one rather than unchecking items;
        // priceMax and the other saved selections are left untouched here and are recomputed when
        // OK is pressed.
        checkAdapter = new FilterCheckAdapter(FilterActivity.this, 2);
        dayNumAdapter.setSelectedPosition(-1);
        priceAdapter.setSelectedPosition(-1);
        selectedDayNum = -1;
        selectedPrice = -1;
        checkAdapter.setItems(conditionBean.getCategories());
        peopleTypeRecycler.setAdapter(checkAdapter);
        addressItemLayout.uncheckAll();
        filterBean = null;
        break;
      case R.id.filter_btn_ok:
        // Must run before the intent is built, since it rebuilds filterBean and the four selection
        // fields written below.
        bindBackButton();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", filterBean);
        intent.putExtra("filterResult", bundle);
        intent.putExtra("mStrPriceMax", priceMax);
        intent.putExtra("mStrDayNumContent", dayNumContent);
        intent.putExtra("mLisFilterAddress", addressList);
        intent.putStringArrayListExtra("mLisFilterType", typeList);
        // The result code is 1, not RESULT_OK, so the caller has to test for 1.
        setResult(1, intent);
        finish();

        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  private void bindBackButton() {
    filterBean = new ProductListRequest();
    // Treated as no filter when both radio grids report "0" for min and max and no destination or
    // category is checked; filterBean then stays null.
    if (priceAdapter.getMaxValue().equals("0") && priceAdapter.getMinValue().equals("0") && dayNumAdapter.getMinValue().equals("0") && dayNumAdapter.getMaxValue().equals("0") && addressItemLayout.getCheckedItems().size() <= 0 && checkAdapter.getCheckList().size() <= 0) {
      filterBean = null;
    } else {
      filterBean.setMax_price(priceAdapter.getMaxValue());
      filterBean.setMin_price(priceAdapter.getMinValue());
      filterBean.setMax_day_num(dayNumAdapter.getMaxValue());
      filterBean.setMin_day_num(dayNumAdapter.getMinValue());
      List<String> addresses = new ArrayList<>();
      for (FilterCheckAdapter2.CheckBean bean : addressItemLayout.getCheckedItems()) {
        // Only checked entries contribute their names to the destinations list.
        if (bean.isCheck()) {
          addresses.add(bean.getName());
        }
      }
      LogUtil.log(addresses.toString());
      filterBean.setDestinations(addresses);
      filterBean.setThemes(checkAdapter.getCheckList());
    }
    // These are saved whether or not filterBean is null, so the selections on screen are handed
    // back for the next visit to restore.
    priceMax = priceAdapter.getSelectedContent();
    dayNumContent = dayNumAdapter.getSelectedContent();
    addressList = addressItemLayout.getCheckedItems();
    typeList = checkAdapter.getCheckList();

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_filter;
  }
}
