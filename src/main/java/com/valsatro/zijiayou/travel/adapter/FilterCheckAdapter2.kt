/*
 * Binds a list of CheckBean entries into a grid of equally sized checkbox cells, sizing each cell
 * from the screen width measured once in the constructor. Each toggle is written back into mList,
 * so the caller reads the selections from the same list it passed in.
 */
package com.valsatro.zijiayou.travel.adapter

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.zijiayou.R
import com.ixvevik.sineo.library.util.LogUtil
import java.io.Serializable

class FilterCheckAdapter2(private val mContext: Context, var mList: ArrayList<CheckBean>) : EasyRecyclerViewAdapter() {
    private val displayMetrics: DisplayMetrics
    private val screenWidth: Int
    var checkedItems: ArrayList<CheckBean>? = null


    /**
     * mContext must be an Activity, or the casts throw ClassCastException. screenWidth is in raw
     * pixels, and displayMetrics supplies the density for the dp conversion in onBindItem.
     */
    init {
        this.displayMetrics = DisplayMetrics()
        val windowManager1 = (mContext as Activity).windowManager
        val display = windowManager1.defaultDisplay
        screenWidth = display.width
        val windowManager = (mContext as Activity).windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
    }


    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_check_filter)
    }



    override fun getItemType(position: Int): Int {
        return 0
    }

    override fun onBindItem(viewHolder: EasyRecyclerViewHolder, position: Int) {
        val itemLayout = viewHolder.getView(R.id.item_filter_layout) as RelativeLayout
        // three items per row with 14dp spacing around them
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, displayMetrics).toInt()
        // For example, a 1080px screen at density 3 gives padding 42, width (1080 - 168) / 3 = 304
        // and height 304 * 11 / 21 = 159.
        val width = (screenWidth - padding * 4) / 3
        val height = width * 11 / 21
        val ll_params = LinearLayout.LayoutParams(width, height)
        itemLayout.layoutParams = ll_params

        val checkBox = viewHolder.getView(R.id.item_filter_content) as CheckBox
        checkBox.text = mList[position].name
        // The listener is cleared before isChecked is set so that a recycled view's old listener
        // does not write this state into the bean at another position.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = mList[position].isCheck

        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            mList[position].isCheck = isChecked
            LogUtil.log(" mList[position].isCheck->" + mList[position].isCheck + "-position->" + position)
        }
    }

    /**
     * Sets the adapter list, which gives the number of boxes shown; boxes bind from mList.
     */
    fun setShowItems(items: List<CheckBean>) {
        setList(items)
    }

    data class CheckBean(
            val name:String,
            var isCheck:Boolean
    ): Serializable

}
