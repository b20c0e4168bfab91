/*
 * Lets the user pick a city and hands it back to the calling screen as the "result_city" extra
 * with result code 1. initPresenter uses views found in initViews, so initViews must run first.
 * initPresenter then starts a CityPresenter fetch, and requestCallback's onSuccess builds
 * mainList: three header rows for location, history and hot cities, then cities sorted by first
 * pinyin letter. It also rebuilds CityListAdapter, which recomputes the letter-to-row map that the
 * side letter bar uses. Typing swaps the list for matches taken from the static cityRows copy.
 * Every pick calls saveHistoryCity, which trims the hiscitys table to three rows, and then
 * selectCity, which finishes the activity.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.api.CityPresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.CityBean;
import com.ixvevik.sineo.library.city.VersionedBean;
import com.ixvevik.sineo.library.bean.City2;
import com.ixvevik.sineo.library.bean.CityList;
import com.ixvevik.sineo.library.db.CityHistoryDbHelper;
import com.ixvevik.sineo.library.util.MapNavigator;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.PinyinHelper;
import com.ixvevik.sineo.library.util.TextValidator;
import com.ixvevik.sineo.library.widget.CustormLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Most state lives in instance fields rebuilt for each activity. The two static lists, cityRows
 * and cachedCities, are filled only while empty, so they keep the first loaded data for as long as
 * the class stays loaded.
 */
public class ChangeCityActivity extends BaseActivity {


    private ListView cityListView;
    private BaseAdapter listAdapter;

    private PinyinHelper pinyinHelper;
    /**
     * Backs the main list. Positions 0 to 2 hold the location, history and hot header beans and
     * each later position holds one city, so a list position indexes this list directly.
     */
    private ArrayList<CityBean> mainList;
    /**
     * Filled by buildHotCities, which appends to this same list and returns it.
     */
    private ArrayList<CityBean> hotCities;

    private TextView overlayText;
    private WindowManager windowManager;
    private CustormLetterListView letterListView;
    /**
     * Maps each first letter to the row where that letter's run begins. CityListAdapter's
     * constructor replaces this map each time an adapter is built.
     */
    private HashMap<String, Integer> letterPositions;

    private Handler handler;
    /**
     * One reusable runnable, so removeCallbacks can cancel the pending hide before a new one is
     * posted.
     */
    private HideOverlayTask hideOverlayTask;


    /**
     * Filled from the hot cities in loadCities, and only while it is still empty.
     */
    private final static ArrayList<CityBean> cachedCities = new ArrayList<>();
    /**
     * 把所有城市放入数据中
     */
    private final static ArrayList<CityBean> cityRows = new ArrayList<>();
    /**
     * searchAdapter shares this list by reference, so clearing it, refilling it and calling
     * notifyDataSetChanged refreshes the result list.
     */
    private ArrayList<CityBean> searchResults;

    private TextView noResultText;

    private ListView searchResultView;

    private CityList cityConfig;
    private SearchResultAdapter searchAdapter;
    /**
     * Opened once in initPresenter. It stays null if opening the history database throws.
     */
    private SQLiteDatabase database;


    private RelativeLayout contentLayout;
    private RelativeLayout notNetLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_changecity;
    }

    @Override
    protected void initViews() {

        contentLayout = (RelativeLayout) findViewById(R.id.city_content_rl);
        notNetLayout = (RelativeLayout) findViewById(R.id.city_not_net_rl);
        // Setting a listener, even one that does nothing, makes the no-network layout clickable,
        // so taps on it are consumed instead of reaching the views beneath it.
        notNetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        cityListView = (ListView) findViewById(R.id.list_view);
        searchResultView = (ListView) findViewById(R.id.search_result);

        EditText editSearch = (EditText) findViewById(R.id.sh);

        noResultText = (TextView) findViewById(R.id.tv_noresult);

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty query hides the alphabetic list and the letter bar and shows either
                // the matches or the no-result text. An empty box restores the list.
                // letterListView is assigned further down, but it is only touched once the text
                // changes.
                if (s.toString() != null && !"".equals(s.toString())) {
                    searchResults.clear();
                    letterListView.setVisibility(View.GONE);
                    cityListView.setVisibility(View.GONE);
                    filterCities(s.toString());
                    if (searchResults.size() <= 0) {
                        noResultText.setVisibility(View.VISIBLE);
                        searchResultView.setVisibility(View.GONE);
                    } else {
                        noResultText.setVisibility(View.GONE);
                        searchResultView.setVisibility(View.VISIBLE);
                        searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    letterListView.setVisibility(View.VISIBLE);
                    cityListView.setVisibility(View.VISIBLE);
                    searchResultView.setVisibility(View.GONE);
                    noResultText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        letterListView = (CustormLetterListView) findViewById(R.id.MyLetterListView01);
        letterListView.setOnTouchingLetterChangedListener(new LetterListener());
        letterPositions = new HashMap<>();

        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String citySelected = "";
                LogUtil.log("position = +" + position);
                // the first three rows are the location, history and hot city headers
                if (position >= 3) {
                    // cityRows is a copy of the first mainList, header rows included, so the same
                    // position indexes both. mainList is used only while cityRows is still empty.
                    if (cityRows != null && cityRows.size() > 0) {
                        citySelected = cityRows.get(position).getName();
                        saveHistoryCity(cityRows.get(position).getName());
                    } else if (mainList != null && mainList.size() > 0) {
                        citySelected = mainList.get(position).getName();
                        saveHistoryCity(mainList.get(position).getName());
                    }
                    selectCity(citySelected);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
    }

    /**
     * The city list arrives through onSuccess as a CityList, which also shows the content. onError
     * only hides the loading indicator, and onComplete closes the screen.
     */
    ResultCallback requestCallback = new ResultCallback() {
        @Override
        public void onComplete() {
            finish();
        }

        @Override
        public void onError(int code) {
            LogUtil.log("getCodeBeanFail" + code);
            hideLoading();
        }

        @Override
        public void onSuccess(Object object) {
            hideLoading();
            // The cast relies on the presenter being built with CityList.class, as it is in
            // initPresenter.
            cityConfig = (CityList) object;
            LogUtil.log("getCodeObjectSuccess" + cityConfig.toString());
            showContent();
            // cityConfig is set before loadCities runs. This matters because the location row
            // reads it as soon as the rebuilt adapter draws rows.
            loadCities(cityConfig.getCfg_citys(),cityConfig.getHot_citys());
        }
    };


    @Override
    protected void initPresenter() {
        // If extras exist but carry no "flag" string, setup stops here and the lists, database,
        // adapters and fetch are all skipped. With no extras at all, setup continues.
        Bundle extras = getIntent().getExtras();
         if (extras != null) {
             String s = extras.getString("flag");
             if (s == null) {
                 return;
             }
         }
        getTitleName().setText("常住城市");
        pinyinHelper = PinyinHelper.getInstance();
        mainList = new ArrayList<>();
        hotCities = new ArrayList<>();
        searchResults = new ArrayList<>();

        // A failure here is only logged. The database field then stays null, and getDatabase hands
        // that null to every history query.
        try {
            CityHistoryDbHelper hisCityDbHelper = new CityHistoryDbHelper(getApplication()
                    .getApplicationContext());
            database = hisCityDbHelper.getWritableDatabase();
        } catch (Exception e) {
            Log.e("ChangeCityActivity", e.toString());
        }
        // initOverlay adds a separate window, and onDestroy removes it again.
        initOverlay();
        ArrayList<CityBean> historyCity = loadHistoryCities();
        // mainList is still empty at this point, so this first adapter reports zero rows. No
        // header row, including the location row that reads cityConfig, is drawn before the fetch
        // succeeds.
        setCityAdapter(mainList, hotCities, historyCity);
        searchAdapter = new SearchResultAdapter(this, searchResults);
        searchResultView.setAdapter(searchAdapter);
        searchResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                saveHistoryCity(searchResults.get(position).getName());
                selectCity(searchResults.get(position).getName());
            }

        });
        // Results arrive through requestCallback. The loading indicator shown next is hidden in
        // onSuccess or onError.
        CityPresenter presenter =new CityPresenter(this,CityList.class,requestCallback);
        VersionedBean versionedBean = new VersionedBean();
        showLoading();
        presenter.fetchCities(versionedBean);

    }

    /**
     * Matches a city if its pinyin starts with the query in lower or upper case, or if its name
     * starts with the query as typed. For example, "Bei" is tried as "bei" and "BEI" against
     * pinyin, and as "Bei" against names. Only cityRows is searched, so nothing matches until the
     * first successful load has filled it.
     */
    private void filterCities(String s) {
        searchResults.clear();
        if (cityRows != null && cityRows.size() > 0) {
            for (int i = 0, n = cityRows.size(); i < n; i++) {
                if (cityRows.get(i).getPinyi().startsWith(s.toLowerCase())
                        || cityRows.get(i).getName().startsWith(s) || cityRows.get(i).getPinyi().startsWith(s.toUpperCase())) {
                    searchResults.add(cityRows.get(i));
                }
            }
            // pinyinComparator looks only at the first character, so this regroups matches by
            // letter.
            Collections.sort(searchResults, pinyinComparator);
        }
    }

    /**
     * Draws the search matches by name, reusing rows through a holder stored in each view's tag.
     */
    private class SearchResultAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private ArrayList<CityBean> results = new ArrayList<>();


        public SearchResultAdapter(Context context, ArrayList<CityBean> r) {
            inflater = LayoutInflater.from(context);
            results = r;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean. Click handlers read searchResults directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchResultHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.changecity_result_list_item, null);
                holder = new SearchResultHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (SearchResultHolder) convertView.getTag();
            }

            holder.nameView.setText(results.get(position).getName());

            return convertView;
        }

        class SearchResultHolder {
            TextView nameView;
        }
    }

    /**
     * Builds a new adapter each time instead of updating the old one. Creating it also rebuilds
     * letterPositions from the list passed in.
     */
    private void setCityAdapter(List<CityBean> l, List<CityBean> h, List<CityBean> i) {
        listAdapter = new CityListAdapter(this, l, h, i);
        cityListView.setAdapter(listAdapter);
    }

    /**
     * The letter bubble is added straight to the window manager as an application window that
     * ignores touch and focus. That way it floats over the list without stealing taps from it.
     */
    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        overlayText = (TextView) inflater.inflate(R.layout.changecity_overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, lp);
    }

    /**
     * Feeds the history and hot-city grids, showing one name per cell.
     */
    class CityGridAdapter extends BaseAdapter {
        private final Context context;
        private final LayoutInflater inflater;
        private final List<CityBean> cities;

        public CityGridAdapter(Context context, List<CityBean> cities) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call and does not reuse convertView.
            convertView = inflater.inflate(R.layout.changecity_item_city, null);
            TextView cityName = (TextView) convertView.findViewById(R.id.city);
            LogUtil.log("hotCitys.get(position).getName()" + cities.get(position).getName());
            cityName.setText(cities.get(position).getName());
            return convertView;
        }

    }

    @Override
    protected void onDestroy() {
        // The overlay was added to the window manager directly, not to the activity's layout, so
        // it has to be removed by hand before the activity is destroyed.
        if (windowManager != null && overlayText != null) {
            windowManager.removeView(overlayText);
        }
        super.onDestroy();
    }

    /**
     * Draws the main list. Row 0 shows the located city, row 1 the history grid, row 2 the
     * hot-city grid, and each later row one city with an optional letter heading.
     */
    public class CityListAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final List<CityBean> cities;
        private final Context context;
        private final List<CityBean> hotCities;
        private final List<CityBean> historyCities;
        CityViewHolder holder;
        final int viewTypeCount = 5;

        public CityListAdapter(Context context, List<CityBean> citys, List<CityBean> hotCities, List<CityBean> historyCitys) {
            super();
            inflater = LayoutInflater.from(context);
            this.cities = citys;
            this.context = context;
            this.hotCities = hotCities;
            this.historyCities = historyCitys;
            letterPositions = new HashMap<>();
            // Records an index only where the first letter differs from the previous row's. For
            // example, if getFirstLetter gives A at index 3 and B at indexes 4 and 5, the map
            // holds A→3 and B→4.
            for (int i = 0, n = citys.size(); i < n; i++) {
                String currentStr = TextValidator.getFirstLetter(citys.get(i).getPinyi());
                String previewStr = (i - 1) >= 0 ? TextValidator.getFirstLetter(citys.get(i - 1).getPinyi()) : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = TextValidator.getFirstLetter(citys.get(i).getPinyi());
                    letterPositions.put(name, i);
                }
            }
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Rows 0, 1 and 2 each get their own type, and all city rows share type 3. Only city
            // rows go through the recycled CityViewHolder path.
            return (position >= 3) ? 3 : position;
        }

        @Override
        public int getViewTypeCount() {
            return viewTypeCount;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtil.log("getView，position = " + position);
            View itemView;
            int viewType = getItemViewType(position);
            // The three header rows are inflated fresh on every call, so their grids and listeners
            // are rebuilt each time they scroll into view.
            if (viewType == 0) {
                itemView = inflater.inflate(R.layout.changecity_first_list_item, null);
                TextView locateHint = (TextView) itemView.findViewById(R.id.locateHint);


                final TextView cityView = (TextView) itemView.findViewById(R.id.lng_city);
                // The default city is derived from the configured city list. Whatever text the
                // view ends up showing is what a tap saves and returns.
                String locationCity = MapNavigator.getDefaultCity(cityConfig.getCfg_citys(),ChangeCityActivity.this);
                LogUtil.log("locationCity = " + locationCity);
                cityView.setText(locationCity);
                cityView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        saveHistoryCity(cityView.getText().toString());
                        selectCity(cityView.getText().toString());
                    }
                });

            } else if (viewType == 1) {
                itemView = inflater.inflate(R.layout.changecity_item_total, null);
                GridView pastGridView = (GridView) itemView.findViewById(R.id.past_city);
                pastGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Here the position is the grid cell index, which indexes historyCities,
                        // not the outer list.
                        saveHistoryCity(historyCities.get(position).getName());
                        selectCity(historyCities.get(position).getName());

                    }
                });
                pastGridView.setAdapter(new CityGridAdapter(context, historyCities));

                TextView pastHint = (TextView) itemView.findViewById(R.id.pasthint);
                pastHint.setText("历史访问城市");
            } else if (viewType == 2) {
                itemView = inflater.inflate(R.layout.changecity_recent_city, null);
                GridView recentGridView = (GridView) itemView.findViewById(R.id.recent_city);
                recentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        saveHistoryCity(hotCities.get(position).getName());
                        selectCity(hotCities.get(position).getName());
                    }
                });
                recentGridView.setAdapter(new CityGridAdapter(context, hotCities));
                TextView recentHint = (TextView) itemView.findViewById(R.id.recentHint);
                recentHint.setText("热门城市");
            } else {
                // holder is an adapter field that is reassigned on every call, so it only refers
                // to the row currently being drawn.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.changecity_item_list, null);
                    holder = new CityViewHolder();
                    holder.overHintView = (TextView) convertView.findViewById(R.id.overhint);
                    holder.alphaHint = (TextView) convertView.findViewById(R.id.alpha);
                    holder.nameView = (TextView) convertView.findViewById(R.id.name);
                    convertView.setTag(holder);
                } else {
                    holder = (CityViewHolder) convertView.getTag();
                }
                // Only the first city row carries the section heading. Recycled rows must hide it
                // again, or the heading would reappear on other rows.
                if (position == 3) {
                    holder.overHintView.setVisibility(View.VISIBLE);
                    holder.overHintView.setText("已开通城市");
                } else {
                    holder.overHintView.setVisibility(View.GONE);
                }
                if (position >= 3) {
                    holder.nameView.setText(cities.get(position).getName());
                    String currentStr = TextValidator.getFirstLetter(cities.get(position).getPinyi());
                    // A row shows its letter only when that letter differs from the row above.
                    // Position 3 is compared with the hot header bean, whose pinyin is "2", so the
                    // first city always gets its letter.
                    String previewStr = (position - 1) >= 0 ? TextValidator.getFirstLetter(cities.get(position - 1).getPinyi()) : " ";
                    if (!previewStr.equals(currentStr)) {
                        holder.alphaHint.setVisibility(View.VISIBLE);
                        holder.alphaHint.setText(currentStr);
                    } else {
                        holder.alphaHint.setVisibility(View.GONE);
                    }
                }
                itemView = convertView;
            }
            return itemView;

        }

        private class CityViewHolder {
            TextView overHintView;
            TextView alphaHint;
            TextView nameView;
        }
    }


    private class LetterListener implements CustormLetterListView.LetterTouchListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters missing from the map, such as one with no cities, are ignored. A hit jumps
            // the list to that letter's first row and shows the letter in the overlay.
            if (letterPositions.get(s) != null) {
                int position = letterPositions.get(s);
                cityListView.setSelection(position);
                overlayText.setText(s);
                overlayText.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideOverlayTask);
                // Each new letter cancels the pending hide and posts another, so the bubble
                // disappears one second after the last letter change.
                handler.postDelayed(hideOverlayTask, 1000);
            }
        }
    }

    private class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }
    }


    @SuppressWarnings("unchecked")
    private final Comparator<CityBean> pinyinComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return comparePinyin((CityBean) o1, (CityBean) o2);
        }

        public int comparePinyin(CityBean lhs, CityBean rhs) {
            // An empty pinyin string would make substring throw here.
            String a = lhs.getPinyi().substring(0, 1);
            String b = rhs.getPinyi().substring(0, 1);
            int flag = a.compareTo(b);
            if (flag == 0) {
                return a.compareTo(b);
            } else {
                return flag;
            }
        }
    };

    private void showContent(){
        contentLayout.setVisibility(View.VISIBLE);
        notNetLayout.setVisibility(View.GONE);
    }

    /**
     * The three header beans use "0", "1" and "2" as pinyin and code, which keeps them at
     * positions 0 to 2, ahead of the sorted cities. Each call appends to mainList rather than
     * replacing it.
     */
    private void loadCities(List<City2> list_v, List<City2> list_h) {
        CityBean location = new CityBean("定位", "0", "0");
        mainList.add(location);
        CityBean past = new CityBean("历史", "1", "1");
        mainList.add(past);
        CityBean hot = new CityBean("热门", "2", "2");
        mainList.add(hot);
        ArrayList<CityBean> citys = buildCityList(list_v);
        mainList.addAll(citys);
        ArrayList<CityBean> hotCities = buildHotCities(list_h);
        ArrayList<CityBean> historyCities = loadHistoryCities();
        setCityAdapter(mainList, hotCities, historyCities);
        // The static copies are written only when empty, so a later load does not replace data
        // captured by an earlier one.
        if (cityRows != null && cityRows.size() == 0) {
            cityRows.addAll(mainList);
        }
        if (cachedCities != null && cachedCities.size() == 0) {
            cachedCities.addAll(hotCities);
        }
    }

    /**
     * Every hot bean gets "2" as pinyin and code, just like the hot header row.
     */
    private ArrayList<CityBean> buildHotCities(List<City2> c) {
        for (int i = 0; i < c.size(); i++) {
            CityBean city = new CityBean(c.get(i).getCity(), "2", "2");
            hotCities.add(city);
        }
        return hotCities;
    }

    private ArrayList<CityBean> buildCityList(List<City2> c) {
        ArrayList<CityBean> list = new ArrayList<>();
        for (int i = 0, n = c.size(); i < n; i++) {
            // Real cities carry the computed pinyin and the server code, which the sort and the
            // letter map rely on.
            CityBean city = new CityBean(c.get(i).getCity(), pinyinHelper.getPinyin(c.get(i).getCity()), c.get(i).getCode());
            list.add(city);
        }
        Collections.sort(list, pinyinComparator);
        return list;
    }




    /**
     * Stores a picked name in hiscitys, keeping one row per name and at most three rows in total.
     */
    private void saveHistoryCity(String name) {
        SQLiteDatabase db = getDatabase();
        ContentValues values = new ContentValues();
        Cursor cursor = db.query("hiscitys", null, "name=?", new String[]{name}, null, null, null);

        // An existing name is deleted and then inserted again. This leaves one row per name and
        // gives the pick a new row, and loadHistoryCities orders rows by "id desc".
        if (cursor.getCount() <= 0) {
            values.put("name", name);
            db.insert("hiscitys", null, values);
        } else {
            db.delete("hiscitys", "name=?", new String[]{name});
            values.put("name", name);
            db.insert("hiscitys", null, values);
        }
        //将最后三次之前的数据删掉
        Cursor cs = db.query("hiscitys", null, null, null, null, null, null, null);
        if (cs.getCount() > 3) {
            // With five rows, the limit is "5 − 3 = 2", and each of the first two rows this query
            // returns without an ORDER BY is deleted by name, leaving three.
            cs = db.query("hiscitys", null, null, null, null, null, null, (cs.getCount() - 3) + "");
            while (cs.moveToNext()) {
                db.delete("hiscitys", "name=?", new String[]{cs.getString(cs.getColumnIndex("name"))});
            }
        }
        cs.close();
    }

    /**
     * Returns at most three history names, newest id first, each wrapped as a bean with "1" as
     * pinyin and code.
     */
    private ArrayList<CityBean> loadHistoryCities() {
        ArrayList<CityBean> historyCities = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        Cursor csors = db.query("hiscitys", null, null, null, null, null, null, null);
        Cursor cs;
        // With two stored rows, the limit becomes "2". With none, it becomes "0" and the loop adds
        // nothing.
        if (csors.getCount() > 3) {
            cs = db.query("hiscitys", null, null, null, null, null, "id desc", "3");
        } else {
            cs = db.query("hiscitys", null, null, null, null, null, "id desc", csors.getCount() + "");
        }

        if (cs.getCount() > 0) {
            while (cs.moveToNext()) {
                String hiscity = cs.getString(cs.getColumnIndex("name"));
                CityBean hiscity_bean = new CityBean(hiscity, "1", "1");
                historyCities.add(hiscity_bean);
            }
        }
        cs.close();
        return historyCities;
    }

    private SQLiteDatabase getDatabase() {
        return database;
    }


    private void selectCity(String citySelected) {
        LogUtil.log("cityName = " + citySelected);
        returnResult(citySelected);
    }

    /**
     * The caller receives result code 1 with the name under "result_city", and the screen closes
     * right away.
     */
    private void returnResult(String cityName) {
        Intent intent = new Intent();
        intent.putExtra("result_city", cityName);
        setResult(1, intent);
        finish();
    }

    @Override
    protected void initData() {

    }
}
