/*
 * Binds CouponBean rows into the item_coupon_center layout. Each coupon's status_id (NEW,
 * SOLD_OUT, ASSIGNED, EXPIRED) picks the button label, button and card artwork, text colours and
 * whether the button area reacts. A tap on that area checks the session first: it either asks the
 * CouponListener for a login or passes the coupon to dispatchStatus, which calls onGrab or onUse.
 * updateList replaces the list contents in place and redraws. The listener is set only through
 * setCouponListener, and taps do nothing until it is set.
 */
package com.valsatro.zijiayou.travel.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.zijiayou.R
import com.ixvevik.sineo.library.bean.CouponBean
import com.ixvevik.sineo.library.util.SessionUtils
import com.ixvevik.sineo.library.util.TextValidator
import com.ixvevik.sineo.library.util.UserInfoStore

@SuppressLint("NewApi")
class CouponCenterAdapter(private val context: Context) : EasyRecyclerViewAdapter() {
    /**
     * The setter is private, so setCouponListener is the only way in. Every call site is
     * null-safe, so an unset listener turns taps into no-ops.
     */
    var listener: CouponListener? = null
        private set

    /**
     * onLoginRequired fires for any tap without a session; onGrab and onUse fire only for the NEW
     * and ASSIGNED statuses respectively.
     */
    interface CouponListener {
        fun onLoginRequired()
        fun onGrab(coupon: CouponBean?)
        fun onUse(coupon: CouponBean?)
    }

    fun setCouponListener(listener: CouponListener) {
        this.listener = listener
    }

    override fun getItemType(position: Int): Int {
        return position
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_coupon_center)
    }

    override fun onBindItem(holder: EasyRecyclerViewHolder?, i: Int) {

        bindItem(holder, i)

    }

    @SuppressLint("SetTextI18n")
    private fun bindItem(holder: EasyRecyclerViewHolder?, i: Int) {
        val b = getList()[i] as CouponBean

        val linearBackground = holder?.getView(R.id.linearBackground) as LinearLayout?

        val tagImg = holder?.getView(R.id.tagImg) as ImageView?
        tagImg?.visibility = View.GONE
        // 券面额
        val amount = holder?.getView(R.id.amount) as TextView?
        var amountColor: Int = ContextCompat.getColor(context, R.color.color_red_00)
        var descText: Int = ContextCompat.getColor(context, R.color.color_black_46)
        // 券简介
        val description = holder?.getView(R.id.description) as TextView?
        // 抓券

        val grabCoupons = holder?.getView(R.id.grabCoupons) as TextView?

        var style: Int = 0;
        var bgClickable = false
        var btnText: String = ""

        val couponLayout = holder?.getView(R.id.linearGrabCoupons) as LinearLayout?
        couponLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Login is checked at tap time, not at bind time, so a login that happens after
                // binding is still seen without a redraw.
                if (SessionUtils.isLoggedIn(UserInfoStore(context))) {
                    // A null status becomes "", which matches no branch in dispatchStatus, so the
                    // tap does nothing.
                    dispatchStatus(b.status_id ?: "", b)
                } else {
                    listener?.onLoginRequired()
                }
            }
        })

        // Only NEW and ASSIGNED make the area clickable. Any other value, including null, clears
        // the card background and keeps the defaults above.
        when (b.status_id) {
            "NEW" -> {
                bgClickable = true
                btnText = "抢券去浪"
                style = R.mipmap.bg_for_coupon1
                tagImg?.visibility = View.GONE
                linearBackground?.setBackgroundResource(R.mipmap.bg_center_coupon_normal)
            }
            "SOLD_OUT" -> {
                bgClickable = false
                btnText = "已抢光"
                style = R.mipmap.bg_for_coupon2
                tagImg?.visibility = View.GONE
                linearBackground?.setBackgroundResource(R.mipmap.bg_center_coupon_normal)
            }
            "ASSIGNED" -> {
                bgClickable = true
                btnText = "现在去浪"
                // ASSIGNED is the only status that shows the tag image; every other branch hides
                // it.
                tagImg?.visibility = View.VISIBLE
                style = R.mipmap.bg_for_coupon1
                linearBackground?.setBackgroundResource(R.mipmap.bg_center_coupon_normal)
            }
            "EXPIRED" -> {
                bgClickable = false
                btnText = "已失效"
                style = R.mipmap.bg_for_coupon3
                tagImg?.visibility = View.GONE
                linearBackground?.setBackgroundResource(R.mipmap.bg_center_coupon_disable)
                descText = ContextCompat.getColor(context, R.color.color_grey_c2)
                amountColor = descText
            }
            else -> linearBackground?.setBackgroundResource(0)
        }

        amount?.setTextColor(amountColor) // 金额
        //无ratio时显示
        if (TextUtils.isEmpty(b.ratio)) {
            // The range 0 to 1 passed here covers just the leading ¥; a non-empty ratio replaces
            // the whole amount text.
            val s = TextValidator.createSmallSpan("¥${b.amount}", 0, 1)
            amount?.setText(s)
        } else {
            amount?.setText(b.ratio)
        }

        if (!TextUtils.isEmpty(b.amount_desc)) {
            // The description is wrapped in parentheses, e.g. an amount_desc of "min 100" shows as
            // "(min 100)", and the view is hidden when the text is null or empty.
            description?.setText("(" + b.amount_desc + ")")
            description?.setTextColor(descText)
            description?.visibility = View.VISIBLE
        } else
            description?.visibility = View.GONE

        grabCoupons?.text = btnText
        grabCoupons?.setBackgroundResource(style)
        // This must come after setOnClickListener, which makes the view clickable. Setting it last
        // is what leaves SOLD_OUT, EXPIRED and unknown statuses unresponsive.
        couponLayout?.setClickable(bgClickable)
    }

    private fun dispatchStatus(status: String, coupon: CouponBean) {
        // Only NEW and ASSIGNED reach the listener. SOLD_OUT and EXPIRED are explicit no-ops, and
        // any other string falls through silently.
        when (status) {
            "NEW" -> listener?.onGrab(coupon)
            "ASSIGNED" -> listener?.onUse(coupon)
            "SOLD_OUT" -> {
            }
            "EXPIRED" -> {
            }
        }
    }

    /**
     * A null argument keeps the current items but still redraws. Otherwise the adapter's own list
     * object is cleared and refilled, so it keeps the same list instance.
     */
    fun updateList(it: List<CouponBean>?) {
        if (it != null) {
            getList().clear()
            getList().addAll(it)
        }
        notifyDataSetChanged()

    }

}
