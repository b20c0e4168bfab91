/*
 * Binds CouponBean rows into the item_coupon layout, filling the amount, names, validity range and
 * a collapsible description, then styling each card from the constructor's mode. One int, mode,
 * does two jobs: MODE_SINGLE or MODE_MULTIPLE turns on selection highlighting, while TYPE_USED,
 * TYPE_UNUSED or TYPE_OVERDUE picks the state artwork, status icon and use button. Selection lives
 * in selectedId/isSelected for single mode and in selectedIds for multiple mode. selectItem,
 * toggleMultiSelection and clearSelection change that state, and onBindItem reads it back after
 * notifyDataSetChanged. The use button opens PackageListActivity carrying the coupon's conditions.
 */
package com.valsatro.zijiayou.travel.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.zijiayou.R
import com.valsatro.zijiayou.travel.ui.activity.PackageListActivity
import com.ixvevik.sineo.library.bean.CouponBean
import com.ixvevik.sineo.library.util.LogUtil
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList

@SuppressLint("SetTextI18n")
class CouponAdapter(private val context: Context, private val mode: Int) : EasyRecyclerViewAdapter() {
    /**
     * Holds list positions, not coupon ids, ticked in multiple mode. They stay tied to positions
     * when the list is replaced unless clearSelection is called.
     */
    private val selectedIds = ArrayList<Int>()
    /**
     * Read together with isSelected: a row is highlighted only when selectedId equals its position
     * and isSelected is false, so isSelected true means the same row was tapped again to unselect
     * it.
     */
    private var selectedId = -1
    private var isSelected: Boolean = false



    /**
     * TYPE_* and MODE_* share the single int passed as mode, so their values must stay distinct
     * for the two when blocks in onBindItem to separate them.
     */
    companion object {
        val TYPE_USED = 0
        val TYPE_UNUSED = 1
        val TYPE_OVERDUE = 2// 过期
        val MODE_SINGLE = 3
        val MODE_MULTIPLE = 4
        private val CATEGORY_ZIJIAYOU = "ZIJIAYOU"
    }

    override fun getItemType(position: Int): Int {
        LogUtil.log("position -- " + position)
        return position
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_coupon)
    }

    override fun onBindItem(holder: EasyRecyclerViewHolder?, i: Int) {
        val b = getList()[i] as CouponBean

        val amount = holder?.getView(R.id.amount) as TextView?
        //无ratio时显示
        if (TextUtils.isEmpty(b.ratio)) {
            // The span covers index 0 to 1, so only the leading ¥ is drawn at half size, e.g.
            // "¥20" shows a small ¥ before a full-size 20. A non-empty ratio replaces the whole
            // text and gets no span.
            val s = SpannableString("¥${b.amount}")
            s.setSpan(RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            amount?.setText(s)
        } else {
            amount?.setText(b.ratio)
        }
        val amountDesc = holder?.getView(R.id.amountDesc) as TextView?
        amountDesc?.setText(b.amount_desc)
        val typeTv = holder?.getView(R.id.type) as TextView?
        typeTv?.setText(b.name)
        val typeTvDesc = holder?.getView(R.id.typeDesc) as TextView?
        typeTvDesc?.setText(b.name_desc)
        val time = holder?.getView(R.id.couponTime) as TextView?
        time?.setText("${formatDate(b.start_date ?: "")}~${formatDate(b.expdate ?: "")}")
        val linearCouponDesc = holder?.getView(R.id.linearCouponDesc) as LinearLayout?//优惠券描述整体
        linearCouponDesc?.visibility = if (TextUtils.isEmpty(b.description)) View.GONE else View.VISIBLE
        val couponDescTV = holder?.getView(R.id.couponDesc) as TextView? //优惠券描述内容
        couponDescTV?.text = b.description
        val showDesc = holder?.getView(R.id.showDesc) as TextView? //展示全部
        val icShowDesc = holder?.getView(R.id.icShowDesc) as CheckBox?//展开按钮

        if (icShowDesc != null) {
            bindDescToggle(linearCouponDesc, couponDescTV, showDesc, icShowDesc)
        }
        // Selection binding runs only in the two MODE_* values; the state modes leave the
        // selection views as the layout defines them.
        when (mode) {
            MODE_SINGLE -> bindSingleSelection(holder, i)
            MODE_MULTIPLE -> bindMultiSelection(holder, i)
        }

        val tag = holder?.getView(R.id.couponTag) as ImageView?
        tag?.visibility = if (b.category == CATEGORY_ZIJIAYOU) View.VISIBLE else View.GONE
        // 背景
        val couponTopLayout = holder?.getView(R.id.couponTopLayout) as ConstraintLayout?
        // 使用状态
        val couponStatus = holder?.getView(R.id.couponStatus) as ImageView?
        // 立即使用
        val onUse = holder?.getView(R.id.onUse) as TextView?

        onUse?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(context, PackageListActivity::class.java)
                intent.putExtra("TYPE", 10)
                // The nullable cast passes null through but throws ClassCastException if
                // conditions is non-null and not Serializable.
                intent.putExtra("TYPE_FROM_COUPON_PARAM", b.conditions as Serializable?)
                LogUtil.log("coupon.conditions ------- " + b.conditions)
                context.startActivity(intent)
            }

        })
        // This is a second dispatch on the same mode. A selection mode matches no TYPE_* branch
        // and lands in else, where the use button and status icon are hidden and avai == 0 picks
        // the disabled artwork.
        when (mode) {
            TYPE_UNUSED -> {
                // In the unused state, avai == 0 greys the card, but the use button is shown
                // either way.
                couponTopLayout?.setBackgroundResource(if (b.avai == 0) R.mipmap.bg_coupon_unable else R.mipmap.bg_coupon_able)//是否可用
                tag?.setBackgroundResource(R.mipmap.tag_cuopon_used)
                onUse?.visibility = View.VISIBLE
                couponStatus?.visibility = View.GONE
            }
            TYPE_USED -> {
                couponTopLayout?.setBackgroundResource(R.mipmap.bg_coupon_unable)
                tag?.setBackgroundResource(R.mipmap.tag_cuopon_unused)
                onUse?.visibility = View.GONE
                couponStatus?.visibility = View.VISIBLE
                couponStatus?.setBackgroundResource(R.mipmap.ic_coupon_used)
            }
            TYPE_OVERDUE -> {

                couponTopLayout?.setBackgroundResource(R.mipmap.bg_coupon_unable)
                tag?.setBackgroundResource(R.mipmap.tag_cuopon_unused)
                onUse?.visibility = View.GONE
                couponStatus?.visibility = View.VISIBLE
                couponStatus?.setBackgroundResource(R.mipmap.ic_coupon_over)
            }
            else -> {
                couponTopLayout?.setBackgroundResource(if (b.avai == 0) R.mipmap.bg_coupon_unable else R.mipmap.bg_coupon_able)
                tag?.setBackgroundResource(if (b.avai == 0) R.mipmap.tag_cuopon_unused else R.mipmap.tag_cuopon_used)
                onUse?.visibility = View.GONE
                couponStatus?.visibility = View.GONE
            }

        }

    }

    private fun bindDescToggle(p: LinearLayout?, couponDescTV: TextView?, showTextView: TextView?, toggleBox: CheckBox) {
        p?.setOnClickListener(DescToggleListener(showTextView, toggleBox, couponDescTV))
    }

    private class DescToggleListener(
            private val detailText: TextView?,
            private val toggleBox: CheckBox,
            private val descView: TextView?
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // isChecked is read before the last line flips it, so it works as an "expanded" flag.
            // When it is checked, the click hides the text and shows the down arrow; when it is
            // unchecked, the click does the reverse.
            detailText?.text = if (toggleBox.isChecked) "查看详情" else "收起详情"
            val imgId = if (toggleBox.isChecked) R.mipmap.ic_show_down else R.mipmap.ic_show_up
            toggleBox.setBackgroundResource(imgId)
            descView?.visibility = if (toggleBox.isChecked) View.GONE else View.VISIBLE
            toggleBox.isChecked = !toggleBox.isChecked
        }

    }

    @SuppressLint("SimpleDateFormat")
    private fun formatDate(date: String): String {
        // The input is expected as yyyy-MM-dd HH:mm, and the output keeps only the day, so a value
        // ending in 08:30 loses its time part.
        val oldFmt = SimpleDateFormat("yyyy-MM-dd HH:mm")
        var ms: Long = 0
        // On any parse failure, including the empty string used for null dates, ms stays 0, and
        // the result is the epoch's day in the device time zone rather than an error.
        try {
            val d = oldFmt.parse(date)
            ms = d.time
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val fmt = SimpleDateFormat("yyyy-MM-dd")
        return fmt.format(ms)
    }

    /**
     * Sets the coupons shown (the adapter list) and redraws; null shows none.
     */
    fun setData(list: List<*>?) {
        setList(list)
    }

    /**
     * Drops every selection, single and multiple; the caller redraws.
     */
    fun clearSelection() {
        selectedIds.clear()
        selectedId = -1
        isSelected = false
    }

    /**
     * 点击Item 设置选中的Id
     *
     * @param pos int
     */
    fun selectItem(pos: Int) {
        LogUtil.log("selectedId =====" + selectedId)
        // Trace, starting from selectedId -1: tapping 2 highlights row 2, tapping 2 again sets
        // isSelected and unhighlights it, a third tap on 2 highlights it again, and tapping 5
        // moves the highlight to 5.
        if (selectedId == pos && !isSelected) {
            isSelected = true
        } else {
            isSelected = false
        }
        LogUtil.log("isSelected  ===== " + isSelected)

        // selectedId is updated only after the comparison, so the check above sees the previous
        // tap.
        selectedId = pos
        notifyDataSetChanged()
    }

    /**
     * 单选
     */
    private fun bindSingleSelection(holder: EasyRecyclerViewHolder?, pos: Int) {
        val couponView = holder?.getView(R.id.coupon_view) as LinearLayout?
        val userSelected = holder?.getView(R.id.userSelected) as ImageView?
        val imgLeft = holder?.getView(R.id.img_left) as ImageView?
        val imgRight = holder?.getView(R.id.img_right) as ImageView?
        if (selectedId == pos && !isSelected) {
            couponView?.setBackgroundResource(R.drawable.coupon_selected)
            userSelected?.visibility = View.VISIBLE
            imgLeft?.setBackgroundResource(R.drawable.rectangle_coupon_selected)
            imgRight?.setBackgroundResource(R.drawable.rectangle_coupon_selected)
        } else {
            couponView?.setBackgroundResource(R.drawable.coupon_unselected)
            userSelected?.visibility = View.GONE
            imgLeft?.setBackgroundResource(R.drawable.bg_solid_round_white)
            imgRight?.setBackgroundResource(R.drawable.bg_solid_round_white)
        }

    }

    /**
     * 点击Item 切换多选状态
     *
     * @param pos int
     */
    fun toggleMultiSelection(pos: Int) {
        // Each call flips membership. remove here drops the element equal to pos, not the entry at
        // index pos.
        if (selectedIds.contains(pos))
            selectedIds.remove(pos)
        else selectedIds.add(pos)
        notifyDataSetChanged()
    }

    /**
     * 多选
     */
    private fun bindMultiSelection(holder: EasyRecyclerViewHolder?, pos: Int) {
        val couponView = holder?.getView(R.id.coupon_view) as LinearLayout?
        val userSelected = holder?.getView(R.id.userSelected) as ImageView?
        val imgLeft = holder?.getView(R.id.img_left) as ImageView?
        val imgRight = holder?.getView(R.id.img_right) as ImageView?
        if (selectedIds.contains(pos)) {
            couponView?.setBackgroundResource(R.drawable.coupon_selected)
            userSelected?.visibility = View.VISIBLE
            imgLeft?.setBackgroundResource(R.drawable.rectangle_coupon_selected)
            imgRight?.setBackgroundResource(R.drawable.rectangle_coupon_selected)
        } else {
            couponView?.setBackgroundResource(R.drawable.coupon_unselected)
            userSelected?.visibility = View.GONE
            imgLeft?.setBackgroundResource(R.drawable.bg_solid_round_white)
            imgRight?.setBackgroundResource(R.drawable.bg_solid_round_white)
        }

    }
}
