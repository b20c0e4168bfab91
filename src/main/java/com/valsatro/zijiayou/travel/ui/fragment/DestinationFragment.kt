/*
 * Loads a list of destination cities, groups them by province and shows one
 * DestinationProvinceFragment per province as tabs in a ViewPager. initPresenter sends the
 * request, and RequestCallback receives the reply. On success the list is stored and written to
 * the local cache; on error it is read back from that cache. Both paths end in
 * onDestinationsLoaded, which groups the cities and then either rebuilds the pages or updates the
 * existing ones in place. When there is no data, a no-data view with a reload button replaces the
 * content; child fragments can also trigger a reload through UpdateListener.
 */
package com.valsatro.zijiayou.travel.ui.fragment

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import com.valsatro.zijiayou.R
import com.valsatro.zijiayou.travel.adapter.PackageListFragmentAdapter
import com.ixvevik.sineo.library.api.DestinationPresenter
import com.ixvevik.sineo.library.base.BaseFragment
import com.ixvevik.sineo.library.city.DestinationRequest
import com.ixvevik.sineo.library.city.DestinationResponse
import com.ixvevik.sineo.library.callback2.ResultCallback
import com.ixvevik.sineo.library.util.LocalCacheHelper
import com.ixvevik.sineo.library.util.LogUtil
import com.ixvevik.sineo.library.util.StatusBarUtil2
import com.ixvevik.sineo.library.widget.WKNoDataView
import java.io.Serializable

/**
 * 功能：目的地Fragment
 */

class DestinationFragment : BaseFragment() {
    /**
     * Set true when a request is sent and false only in onDestinationsLoaded, so it stays true
     * after a nonzero response code or a null city list.
     */
    private var loading: Boolean = false
    private var cache: LocalCacheHelper? = null
    /**
     * Last list from the network or cache; onError replaces it only when the cache holds a
     * non-null list, so an earlier list survives a failed reload.
     */
    private var destinations: List<DestinationResponse.City>? = null
    private lateinit var fragmentAdapter: PackageListFragmentAdapter
    private var provinceList: ArrayList<CityListOfProvince>? = null
    /**
     * Kept in the same order as provinceList, because the update path matches the two by index.
     */
    private val provinceFragments = ArrayList<DestinationProvinceFragment>()
    /**
     *构建请求参数
     */
    private fun buildRequestParams(): DestinationRequest {
        // Request parameters are fixed: an empty user id and a constant city.
        val request = DestinationRequest()
        request.user_id = ""
        request.city = "北京"
        return request
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_destination
    }

    override fun initViews(inflater: View?, savedInstanceState: Bundle?) {

    }

    override fun initData(savedInstanceState: Bundle?) {
        rootView.findViewById<Toolbar>(R.id.toolbar).title = ""
        // 获取状态栏高度
        val statusBarHeight = StatusBarUtil2.getStatusBarHeight(activity)
        // 将toolbar的高度设置成动态获取的
        // toolbar高度：dp转换为px

        val layoutParams = AppBarLayout.LayoutParams(
            AppBarLayout.LayoutParams.MATCH_PARENT,
            dpToPx(48) + statusBarHeight
        )

        // Height is 48dp plus the status bar, and the top padding moves the content below the
        // status bar; at density 3 with a 72px status bar, the height is 144+72=216px.
        rootView.findViewById<Toolbar>(R.id.toolbar).layoutParams = layoutParams
        rootView.findViewById<Toolbar>(R.id.toolbar).setPadding(
            0,
            statusBarHeight,
            0,
            0
        )

        activity.setSupportActionBar(rootView.findViewById<Toolbar>(R.id.toolbar))
    }

    override fun initListeners() {

    }


    override fun initPresenter() {
        sendDestinationRequest()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /* read localCache */
    private fun readDestinationCache() {
        // A null result means nothing was cached under this key; the cast keeps that null.
        cache = LocalCacheHelper(activity)
        val res = cache?.getObject("DESTINATION_LIST", DestinationResponse::class.java) as DestinationResponse?
        if (res != null && res.destinations != null) {
            destinations = res.destinations
        }
    }

    /**
     * A new adapter is attached on every rebuild. The offscreen limit equals the province count,
     * so every province page stays alive once created.
     */
    private fun setupViewPager(provinceNumber: Int) {
        fragmentAdapter = PackageListFragmentAdapter(
            childFragmentManager
        )
        val viewPager = rootView.findViewById<ViewPager>(R.id.package_list_pager)
        viewPager.adapter = fragmentAdapter
        viewPager.offscreenPageLimit = provinceNumber


        // Tabs are built from the pager's adapter, so they follow the titles passed to addPage.
        rootView.findViewById<TabLayout>(R.id.package_list_tab_layout).setupWithViewPager(rootView.findViewById<ViewPager>(R.id.package_list_pager))
    }


    private fun sendDestinationRequest() {
        loading = true
        // A new presenter is created for each request; the reply arrives through RequestCallback.
        DestinationPresenter(
            activity, DestinationResponse::class.java,
            RequestCallback()
        ).fetchDestinations(buildRequestParams())
    }

    // dp转换为px
    private fun dpToPx(dp: Int): Int {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Multiplies dp by the screen density and truncates; 48dp at density 2.75 gives 132px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            displayMetrics
        ).toInt()
    }


    private fun onDestinationsLoaded() {

        loading = false
        val list = destinations
        // Null here means neither the network nor the cache supplied a list.
        if (list == null) {
            showNetworkError()
            return
        } else {
            /* 获取省级的 provincelist */
            provinceList = groupByProvince(list)
            if (provinceList == null) {
                showNetworkError()
                return
            }
        }
        refreshProvinceFragments()
    }

    private fun refreshProvinceFragments() {
        // The no-data view is hidden before the pages are built or updated.
        setNoDataViewVisible(false)
        if (provinceList == null) return

        // Pages are rebuilt when none exist yet or the province count changed, for example 5 to 6.
        // With 5 and 5, each page gets the group at its own index, even if the province names
        // differ.
        if (provinceFragments.size == 0 || provinceList!!.size != provinceFragments.size) {

            setupViewPager(provinceList!!.size)
            fragmentAdapter.clearPages()
            provinceFragments.clear()
            // The loop variable shadows the field; each item is one CityListOfProvince.
            for (provinceList in provinceList!!) {
                val f = DestinationProvinceFragment()
                // Each page gets its own listener, and a reload from any page re-fetches the whole
                // list.
                f.setLoadListener(UpdateListener())
                f.setProvinceData(provinceList)
                provinceFragments.add(f)
                fragmentAdapter.addPage(f, provinceList.province)

            }
            LogUtil.log("fragmentList =" + provinceFragments.toString())
            fragmentAdapter.notifyDataSetChanged()
        } else {
            for (i in provinceFragments.indices) {
                provinceFragments[i].updateUI(provinceList!![i])
            }
        }
    }


    // 重新加载
    interface OnUpdateListener {
        fun onUpdate()
    }

    inner class UpdateListener : OnUpdateListener {
        override fun onUpdate() {
            LogUtil.log("update called")
            sendDestinationRequest()
        }
    }


    /**
     * 网络请求回调
     */
    inner class RequestCallback : ResultCallback {
        override fun onError(requestCode: Int) {
            // A network error falls back to the cached list, then shows either the pages or the
            // no-data view.
            readDestinationCache()
            onDestinationsLoaded()

        }

        override fun onSuccess(bean: Any?) {
            val res = bean as DestinationResponse
            // A code of 0 means success; any other code only shows the message and leaves the
            // current views unchanged.
            if (res.code == 0) {
                destinations = res.destinations
                if (destinations == null) {
                    // A success with no city list returns without touching the UI.
                    return
                } else {
                    // The cache is created here when readDestinationCache has not run yet.
                    if (cache == null) cache = LocalCacheHelper(activity)
                    // Cached before display, so a later error can show this list.
                    cache?.putObject(res, "DESTINATION_LIST")
                    onDestinationsLoaded()
                }
            } else {
                showToast(res.msg)
            }
        }

        override fun onComplete() {

        }

    }


    private fun showNetworkError() {
        setNoDataViewVisible(true)
    }

    /**
     * 将城市按照省份分组的函数
     */
    private fun groupByProvince(list: List<DestinationResponse.City>?): ArrayList<CityListOfProvince>? {
        if (list == null) return null
        val provinceList = ArrayList<CityListOfProvince>()
        var provinceName:String? = ""
        var cityList: ArrayList<DestinationResponse.City> = ArrayList()
        // Groups only consecutive cities with the same province, so [A:x, A:y, B:z, A:w] gives
        // A(x,y), B(z), A(w). Cities with a null province are skipped.
        for (city in list){

            if(null != provinceName && city.province != null) {
                /** if province name is same, add traveling point to this province */
                if (city.province == provinceName){
                    // Adds to the list object already placed in provinceList, so the group grows
                    // after it was stored.
                    cityList.add(city)
                /** if province name is not same, add traveling point to this new province */
                }else if (city.province != provinceName){
                    /* refresh citylist */
                    cityList = ArrayList()
                    provinceName = city.province
                    cityList.add(city)
                    // Each new group is stored as soon as its first city is seen.
                    provinceList.add(CityListOfProvince(provinceName!!,cityList))
                }
            }
        }
        LogUtil.log("provinceListWithCity = " + provinceList.toString())
        return provinceList
    }


    /**
     * One province group: its name and its cities in input order.
     */
    data class CityListOfProvince(val province: String, val cityList: List<DestinationResponse.City>):Serializable

    /**
     * 设置无数据界面是否展示
     * @param isVisible 是否展示 true展示false隐藏
     */
    private fun setNoDataViewVisible(isVisible: Boolean) {
        // When shown, the view gets a reload button that resends the request and takes the place
        // of the data layout.
        if (isVisible) {
            rootView.findViewById<WKNoDataView>(R.id.view_no_data).setIcon(R.mipmap.no_network)
            rootView.findViewById<WKNoDataView>(R.id.view_no_data).setTitle("网络不给力，请重新加载哦~")
            rootView.findViewById<WKNoDataView>(R.id.view_no_data).setButton("重新加载",object : View.OnClickListener {
                override fun onClick(v: View) {
                    sendDestinationRequest()
                }
            })
            rootView.findViewById<WKNoDataView>(R.id.view_no_data).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(R.id.data_linear_layout).visibility = View.GONE
        } else {

            // Hiding it brings the data layout back.
            rootView.findViewById<WKNoDataView>(R.id.view_no_data).visibility=View.GONE
            rootView.findViewById<LinearLayout>(R.id.data_linear_layout).visibility = View.VISIBLE
        }
    }


}
