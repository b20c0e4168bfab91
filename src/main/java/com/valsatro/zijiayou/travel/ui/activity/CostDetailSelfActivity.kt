/*
 * Shows the extra-cost breakdown of a self-guided package order over a blurred background. Before
 * launching, the calling screen stores the background bitmap and its source view through the
 * companion setters, and it passes an OrderBill in the intent under extraKey. bindBackButton reads
 * that bill into a companion field and inflates the layout. initPresenter then fills the rental,
 * hotel, ticket, insurance and other sections and the price summary from that bill, and onDestroy
 * releases the drawing cache of the source view.
 */
package com.valsatro.zijiayou.travel.ui.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import com.baidu.mobstat.StatService
import com.valsatro.zijiayou.R
import com.valsatro.zijiayou.travel.adapter.NameDescriptionAdapter
import com.ixvevik.sineo.library.bean.ExtraBean as CostItem
import com.ixvevik.sineo.library.bean.OrderBill
import com.ixvevik.sineo.library.util.CommonUtils
import com.ixvevik.sineo.library.util.LogUtil
import kotlinx.android.synthetic.main.activity_cost_detail_self.*

/**
 * 套項 自由行額外的 費用詳情
 */
class CostDetailSelfActivity : BlurBaseActivity() ,View.OnClickListener{
    companion object {
        val extraKey = "COST_DETAIL_SELF_PARAM"

        /**
         * This lives at companion level, so it outlives any single instance. Each bindBackButton
         * call overwrites it, and sets it to null when the intent carries no bill.
         */
        private var orderBillBean : OrderBill? =null
        /**
         * 背景 bitmap
         */
        private var blurBitmap3 : Bitmap? = null
        /**
         * This is static so that a bitmap set before launch is still there when the new activity
         * asks createBlurBitmap for it.
         */
        fun setBlurBitmap(blur: Bitmap?) {
            blurBitmap3 = blur
        }

        /**
         * 套項的父布局（ 背景）
         */
        @SuppressLint("StaticFieldLeak")
        private var drawingView: View? = null
        fun setDrawingView(view: View?) {
            drawingView = view
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        try {
            // Frees the cache built on the background view, and ignores any exception so that
            // destruction still completes.
            drawingView?.destroyDrawingCache()
        }catch (ex : Exception){

        }
    }

    @SuppressLint("InflateParams")
    override fun bindBackButton(): View {
        // Stores the bill for initPresenter. If this is null, initPresenter returns early and
        // leaves the layout unfilled.
        orderBillBean = intent?.extras?.getSerializable(extraKey) as OrderBill?
        val view = LayoutInflater.from(this).inflate(R.layout.activity_cost_detail_self,null)

        return view
    }
    override fun createBlurBitmap(): Bitmap? {
        return blurBitmap3
    }
    override fun initData() {
    }
    override fun initListeners() {
        imgCancel?.setOnClickListener(this)
    }
    @SuppressLint("SetTextI18n")
    override fun initPresenter() {
        StatService.onEvent(this, "order_cost_detail", "order_cost_detail")

        if (orderBillBean == null)
            return
        LogUtil.log("orderBillBean = $orderBillBean")

        // A section is hidden when its list is null or empty, but its adapter and total text are
        // still set.
        linearRentCar.visibility = if (CommonUtils.isListEmpty(orderBillBean?.site_products)) View.GONE else View.VISIBLE
        val adapter = NameDescriptionAdapter()
        val rentCarList = ArrayList<CostItem>()
        (orderBillBean?.site_products?: emptyList()).forEach {

            // Site products are copied into the same bean type as extra_list, so one
            // NameDescriptionAdapter class can render both lists: product_name becomes name and
            // description is kept as it is.
            val item = CostItem()
            item.description = it.description
            item.name = it.product_name
            rentCarList.add(item)
        }
        adapter.setData(rentCarList)
        LogUtil.log("rentCarList=$rentCarList")
        rentCarRecycler.adapter = adapter
        rentCarTotal.text = "¥" + orderBillBean?.site_total_amount

        linearHotel.visibility = if (CommonUtils.isListEmpty(orderBillBean?.hotels)) View.GONE else View.VISIBLE

        hotelView.addHotels(orderBillBean?.hotels)
        hotelTotal.text = "¥" + orderBillBean?.hotel_total_amount

        linearTicket.visibility = if (CommonUtils.isListEmpty(orderBillBean?.sights)) View.GONE else View.VISIBLE
        ticketView.addSights(orderBillBean?.sights)

        ticketTotal.text = "¥" + orderBillBean?.sight_total_amount
        // Only the first insurance entry is shown.
        additionalTitle.text = orderBillBean?.insurances?.firstOrNull()?.name.toString()
        additionalDesc.text = orderBillBean?.insurances?.firstOrNull()?.description.toString()
        linearOther.visibility = if (CommonUtils.isListEmpty(orderBillBean?.extra_list)) View.GONE else View.VISIBLE
        val otherAdapter = NameDescriptionAdapter()
        otherAdapter.setData(orderBillBean?.extra_list)
        otherRecycler.adapter = otherAdapter

        // Summary amounts pass through toInt before display, so they appear as whole numbers.
        totalPrice.text = "总价：¥"+orderBillBean?.preferential_amount?.toInt()
        // The coupon line and the coin line are hidden only when their amount converts to exactly
        // 0.
        coupons.visibility = if (orderBillBean?.coupon_pay?.toInt() == 0) View.GONE else View.VISIBLE
        coupons.text = "优惠券：-¥"+orderBillBean?.coupon_pay?.toInt()
        wkCoins.visibility = if (orderBillBean?.wkcoin_pay?.toInt() == 0 && orderBillBean !=null ) View.GONE else View.VISIBLE
        wkCoins.text = "悟空币：-¥"+orderBillBean?.wkcoin_pay?.toInt()
        realPay.text = "实付：¥"+orderBillBean?.total_amount?.toInt()

    }
    override fun onClick(view: View) {
        when(view.id) {
            R.id.imgCancel -> {
                finish()
                // Closes with a fade instead of the default transition.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }
}
