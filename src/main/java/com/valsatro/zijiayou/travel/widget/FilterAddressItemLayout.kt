/*
 * Builds a vertical list of province sections, each with a title, a three-column grid of city
 * checkboxes and a toggle button that expands or collapses the grid. Every bound section's
 * recycler is kept in mRecyclerList, and getCheckedItems, uncheckAll and setCheckList work through
 * that list, reading whichever adapter the recycler currently holds. Each adapter's checkedItems
 * is the section's full city list, and the shown list holds the same CheckBean objects. Check
 * state therefore carries over when a section is collapsed or expanded. addProvinces must run
 * first or those methods have no sections to work on.
 */
package com.valsatro.zijiayou.travel.widget

import android.content.Context
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.zijiayou.R
import com.valsatro.zijiayou.travel.adapter.FilterCheckAdapter2
import com.valsatro.zijiayou.travel.adapter.FilterCheckAdapter2.CheckBean
import com.ixvevik.sineo.library.city.CityListOfProvince
import com.ixvevik.sineo.library.util.LogUtil

class FilterAddressItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = LinearLayout.VERTICAL
    }

    /**
     * One recycler per bound province, in binding order; getCheckedItems returns cities in this
     * order.
     */
    var mRecyclerList = ArrayList<EasyRecyclerView>()
    /**
     * 添加地址项目
     */
    fun addProvinces(list: List<CityListOfProvince>) {
        // Each call appends new sections below the existing ones rather than replacing them.
        list.forEach {
            val addressLL = LayoutInflater.from(context).inflate(R.layout.view_fiter_address, null)
            addView(addressLL)
            bindProvinceView(addressLL,it)
        }
    }

    /**
     * Holds the state last set by any province section's toggle button. Each section tracks its
     * own expanded state separately.
     */
    var isLoadMoreAddress = false
    /**
     * 绑定省view
     */
    fun bindProvinceView(view: View, data: CityListOfProvince) {
        (view.findViewById<View>(R.id.filter_address_load_province) as TextView).text = data.province
        val recycler = view.findViewById<View>(R.id.filter_address_recycler) as EasyRecyclerView
        recycler.layoutManager = GridLayoutManager(context, 3)
        val loadMoreBtn = view.findViewById<View>(R.id.filter_address_load_more) as AppCompatCheckBox
        val listAll = ArrayList<CheckBean>()
        val listShow = ArrayList<CheckBean>()
        // Both cityList and every city in it must be non-null or this throws; every city starts
        // unchecked.
        data.cityList!!.forEach { listAll.add(CheckBean(it!!.name,false)) }
        val mAdapter: FilterCheckAdapter2
        // With more than five cities only the first six are shown. For example, 8 cities show 6
        // with the button visible, while 5 cities show all 5 with the button hidden. With exactly
        // 6, the collapsed grid already holds all six cities and the button stays visible.
        if (listAll.size > 5) {
            listAll.forEachIndexed { index, _ ->
                if(index < 6) listShow.add(listAll[index])
            }
            mAdapter = FilterCheckAdapter2(context,listShow)
            // checkedItems is the full list even when only six are shown, so reads through the
            // adapter always cover every city in the section.
            mAdapter.checkedItems = listAll
            mAdapter.setShowItems(listShow)
        } else {
            mAdapter = FilterCheckAdapter2(context,listAll)
            mAdapter.checkedItems = listAll
            mAdapter.setShowItems(listAll)
            loadMoreBtn.visibility = View.GONE
        }
        recycler.adapter = mAdapter
        LogUtil.log("listshow->$listAll\n listshow1->$listShow")
        // Kept separately for each section because each click listener captures its own copy of
        // this flag.
        var isSectionExpanded = false
        loadMoreBtn.setOnClickListener {
            // listShow is rebuilt from listAll on each click, so it always holds the same
            // CheckBean objects that the full list holds.
            listShow.clear()
            listAll.forEachIndexed { index, _ ->
                if(index < 6) listShow.add(listAll[index])
            }
            if(isSectionExpanded){
                // A new adapter is made on each toggle; mRecyclerList stores the recycler, not the
                // adapter, so later reads reach this replacement.
                val mAdapter1 = FilterCheckAdapter2(context,listShow)
                mAdapter1.checkedItems = listAll
                mAdapter1.setShowItems(listShow)
                isLoadMoreAddress = false
                isSectionExpanded = false
                loadMoreBtn.text = "更多"
                recycler.adapter = mAdapter1
            }else{
                val mAdapter1 = FilterCheckAdapter2(context,listAll)
                mAdapter1.checkedItems = listAll
                mAdapter1.setShowItems(listAll)
                isLoadMoreAddress = true
                isSectionExpanded = true
                loadMoreBtn.text = "收起"
                recycler.adapter = mAdapter1
            }
            LogUtil.log("listshow->$listAll\n listshow6->$listShow")
        }


        mRecyclerList.add(recycler)
    }

    /**
     * 获取所有项及其选中状态
     */
    fun getCheckedItems(): ArrayList<CheckBean> {
        val result = ArrayList<CheckBean>()
        // Gathers every city of every section, checked or not, each with its current isCheck flag.
        mRecyclerList.forEach { result.addAll((it.adapter as FilterCheckAdapter2).checkedItems!!) }
        return  result
    }

    /**
     * 重置所有项都不被选中
     */
    fun uncheckAll() {
        mRecyclerList.forEach {
            (it.adapter as FilterCheckAdapter2).run {
                // Clears the flag on every city in the full list, including cities hidden in a
                // collapsed section.
                for (item in checkedItems!!) { item.isCheck = false }
                notifyDataSetChanged()
            }
        }
    }



    fun setCheckList(checkList: ArrayList<CheckBean>) {
        mRecyclerList.forEach {
            (it.adapter as FilterCheckAdapter2).run {
                // Cities are matched by name; when checkList holds the same name more than once,
                // the last entry wins. Cities missing from checkList keep their current state.
                for (item1 in checkedItems!!) { for (item in checkList) { if (item1.name == item.name) item1.isCheck = item.isCheck } }
                notifyDataSetChanged()
            }
        }
    }



}
