/*
 * Shows a confirmation screen for a travel product and keeps a live price quote while the user
 * edits cars, hotels and sights. Intent extras supply the date, traveller counts and product;
 * these are shown, and then the product detail is fetched. ProductDetailCallback stores the result
 * in productInfo and binds OrderCarView and OrderDayView. Later edits come from three places: view
 * callbacks, child-screen results (request codes 3, 4 and 5) and the hotel broadcast. Each edit
 * changes the shared day list or the car view and then calls refreshPriceIfNeeded. The calculating
 * and pendingRefresh flags allow only one quote at a time, with one queued re-run. onNext passes
 * the edited selection on to OrderFillActivity.
 */
package com.valsatro.zijiayou.travel.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.baidu.mobstat.StatService
import com.valsatro.zijiayou.R
import com.valsatro.zijiayou.travel.widget.OrderCarView
import com.valsatro.zijiayou.travel.widget.OrderDayView
import com.ixvevik.sineo.library.bean.CarType
import com.ixvevik.sineo.library.bean.CrossCityServiceBean as CrosscityService
import com.ixvevik.sineo.library.bean.HotelBean
import com.ixvevik.sineo.library.bean.PackageInfoResult
import com.ixvevik.sineo.library.bean.ProductCategory as ProductCategoryBean
import com.ixvevik.sineo.library.bean.ProductDetailRequest
import com.ixvevik.sineo.library.bean.SightBean
import com.ixvevik.sineo.library.base.BaseActivity
import com.ixvevik.sineo.library.api.OrderPresenter
import com.ixvevik.sineo.library.api.ProductPresenter
import com.ixvevik.sineo.library.city.OrderCalcResult
import com.ixvevik.sineo.library.city.OrderRequest
import com.ixvevik.sineo.library.callback2.ResultCallback
import com.ixvevik.sineo.library.util.LogUtil
import com.ixvevik.sineo.library.util.NetworkUtil
import com.ixvevik.sineo.library.util.OrderBuilder
import com.ixvevik.sineo.library.util.ScreenshotUtil
import com.ixvevik.sineo.library.util.SessionUtils
import com.ixvevik.sineo.library.util.TextValidator
import com.ixvevik.sineo.library.util.UserInfoStore
import kotlinx.android.synthetic.main.activity_order_confirm.*
import java.io.Serializable

class OrderConfirmActivity : BaseActivity() {

    /**
     * Title-bar icon; tapping it opens GeneralWebViewActivity.
     */
    private var titleImageView: ImageView? = null
    /**
     * Read from the START_DATE extra; it is shown on screen and sent in both the detail request
     * and the price request.
     */
    var startDate: String? = null
        private set
    var adultNum: Int = 0
        private set
    var childNum: Int = 0
        private set
    /**
     * Product handed in by the caller. It supplies the name and id and is forwarded unchanged by
     * onNext. The views are fed from productInfo instead, which holds the server's fresh copy.
     */
    private var productDetail: PackageInfoResult? = null
    /**
     * Set in requestPrice and cleared only in BillCallback's onSuccess or onError.
     */
    private var calculating: Boolean = false// calculating is true 正在计价
    /**
     * Set when an edit arrives during a running quote. If several edits arrive during one quote,
     * they collapse into a single re-run.
     */
    private var pendingRefresh: Boolean = false
    /**
     * Created on the first requestPrice and reused for every later quote.
     */
    private var priceRequest: OrderPresenter? = null
    /**
     * Detail returned by the server; it feeds the car view and the day view.
     */
    private var productInfo: PackageInfoResult? = null
    /**
     * This activity, used as the Context inside lambdas and inner classes.
     */
    private val hostContext: Context = this
    /**
     * Record which day in order_day_view.mOrderDayList, and which hotel within that day, the hotel
     * screens were opened for, so hotelReceiver can write the choice back. A null index is treated
     * as 0 where it is used.
     */
    private var hotelDayIndex: Int? = 0
    private var hotelIndex: Int? = 0
    /**
     * Same role for sights: the day index is used by request codes 4 and 5, and the sight index
     * only by code 5.
     */
    private var sightDayIndex: Int? = 0
    private var sightIndex: Int? = 0
    /**
     * Filled from the bill's crosscity_service and sent as CONTENT when the different-return-city
     * info is tapped.
     */
    private var crosscityDescription: String = ""
    /**
     * Copied from productDetail.product_id; it stays 0 when the activity is started without
     * extras.
     */
    var productId: Int? = 0
        private set


    /**
     * Besides showing the call icon, stores this window's root view in PriceProtocolActivity's
     * static drawingView.
     */
    override fun initViews() {
        titleImageView = findViewById(R.id.title_img_1st) as ImageView
        titleImageView?.visibility = View.VISIBLE
        titleImageView?.setImageResource(R.mipmap.icon_call)
        PriceProtocolActivity.drawingView = window.decorView
    }

    override fun initData() {
        titleName?.text =  "确认行程安排"
    }

    /**
     * Each of the two views gets its own OrderChangeListener; both instances act on this
     * activity's state.
     */
    override fun initListeners() {
        titleImageView?.setOnClickListener {
            GeneralWebViewActivity.launch(hostContext)
        }
        different_return_city_info.setOnClickListener {
            // A screenshot of this screen is stored in PriceProtocolActivity's static
            // backgroundBitmap before that screen opens with a fade transition.
            PriceProtocolActivity.backgroundBitmap = ScreenshotUtil.capture(this)
            val intent: Intent = Intent(this, PriceProtocolActivity::class.java)
            intent.putExtra("PRODUCT_TYPE", "PRODUCT_TYPE_DIF_CITY")
            intent.putExtra("PRODUCT_TYPE", "PRODUCT_TYPE_DIF_CITY")
            intent.putExtra("CONTENT", crosscityDescription)
            startActivity(intent)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        order_car_view.setOnCarListener(OrderChangeListener())
        order_day_view.setOnDayistener(OrderChangeListener())
    }

    /**
     * Order matters. Extras must be loaded before updateTextViews and loadOrderData, because both
     * read startDate, the counts and productId.
     */
    override fun initPresenter() {
        registerHotelReceiver()
        loadIntentExtras()
        updateTextViews()
        loadOrderData()
    }

    private fun loadIntentExtras() {
        // Without extras all fields keep their defaults: startDate null, both counts 0, productId
        // 0.
        val extras = intent.extras ?: return
        startDate = extras.getString("START_DATE")
        adultNum = extras.getInt("ADULT_NUM")
        childNum = extras.getInt("CHILD_NUM")
        productDetail = extras.getSerializable("PRODUCT_DETAIL") as PackageInfoResult
        productId = productDetail?.product_id
    }

    private fun updateTextViews() {
        if (!TextUtils.isEmpty(productDetail?.product_name)) {
            product_name_textview.text = productDetail?.product_name
        }
        start_date_textview.text = startDate + "出发"
        adult_number_textview.text = "${adultNum}成人"
        // For example, childNum 2 shows the child row as "2儿童"; 0 hides the row entirely.
        if (childNum > 0) {
            child_ll.visibility = View.VISIBLE
            child_number_textview.text = "${childNum}儿童"
        } else {
            child_ll.visibility = View.GONE
        }
    }

    /**
     * The product detail result is delivered through onSuccess, and onError carries only an error
     * code. onComplete closes this screen.
     */
    inner class ProductDetailCallback : ResultCallback {
        override fun onComplete() {
            this@OrderConfirmActivity.finish()
        }

        override fun onError(i: Int) {
            hideLoading()
            showError(i)
        }

        override fun onSuccess(bean: Any?) {
            hideLoading()
            val result = bean as PackageInfoResult
            // A code of 0 means success. The views are bound before the first quote because
            // buildPriceRequest reads the car and day data from them.
            if (result.code == 0) {
                productInfo = result
                updateCarAndDayViews()
                refreshPriceIfNeeded()
            } else {
                showToast(result.msg)
            }
        }
    }

    /**
     * The next button stays disabled from here until a BillCallback success enables it.
     */
    private fun loadOrderData() {
        val presenter = ProductPresenter(this, PackageInfoResult::class.java, ProductDetailCallback())
        showLoading()
        updateNextButtonState(false)
        presenter.fetchProductDetail(buildOrderParams())
    }

    /**
     * user_id is added only when SessionUtils reports a login; otherwise the request carries the
     * product and date alone.
     */
    private fun buildOrderParams(): ProductDetailRequest {
        val request = ProductDetailRequest()
        request.product_id = this.productId.toString()
        val userInfoStore = UserInfoStore(this)
        if (SessionUtils.isLoggedIn(userInfoStore))
            request.user_id = userInfoStore.getString("ID_KEY")
        request.start_date = this.startDate
        return request
    }

    /**
     * The car view gets the car types, the counts and the car_change value; the day view gets the
     * whole product detail.
     */
    private fun updateCarAndDayViews() {
        order_car_view.setData(productInfo?.cartypes, adultNum, childNum, productInfo?.car_change!!)
        order_day_view.bindProductDetail(productInfo, startDate, adultNum, childNum)
    }

    /**
     * Each request code matches one launch: 3 is ChangeCarActivity from onCarClick, 4 is
     * MoreSightsActivity from onSightListClick, 5 is SightDetailActivity from onSightClick.
     * resultCode is not checked; each handler returns early when data or its key is missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            3 -> {
                handleCarTypeResult(data)
            }
            4 -> {
                handleMoreSightResult(data)
            }
            5 -> {
                handleSightProductResult(data)
            }
        }
    }

    /**
     * Replaces the car in the car view with the returned CarType and then requotes.
     */
    private fun handleCarTypeResult(intent: Intent?) {
        if (intent == null) return
        val extras = intent.extras
        if (extras != null) {
            val carType = extras.getSerializable("KEY_NEW_CAR_TYPE") ?: return
            order_car_view.bindCar(carType as CarType, adultNum, childNum, productInfo?.car_change!!)
            refreshPriceIfNeeded()
        }
    }

    /**
     * Replaces the sights list of the day at sightDayIndex and sets both flags to 1 before
     * rebinding. For example, a list opened from day index 2 overwrites day 2's sights.
     */
    private fun handleMoreSightResult(intent: Intent?) {
        if (intent == null) return
        val extras = intent.extras
        if (extras != null) {
            val sights = extras.getSerializable("MORE_SIGHT") ?: return
            (sights as MutableList<SightBean>?) ?: return
            val builds = order_day_view.mOrderDayList
            val mSightListState =  if (builds != null) builds[sightDayIndex?:0] else null
            mSightListState?.sights = sights
            mSightListState?.showSightSizeFlag=1
            mSightListState?.sightRefreshFlag=1
            order_day_view.bindDays(order_day_view.mOrderDayList ,startDate ,adultNum ,childNum)
            refreshPriceIfNeeded()
        }
    }

    /**
     * Writes the returned product categories into one sight, at sightIndex within day
     * sightDayIndex. It sets sightRefreshFlag to 2, where handleMoreSightResult sets it to 1.
     */
    private fun handleSightProductResult(intent: Intent?) {
        if (intent == null) return
        val extras = intent.extras
        if (extras != null) {
            val sightProductList = extras.getSerializable("SIGHT_PRODUCT") ?: return
            (sightProductList as List<ProductCategoryBean>?) ?: return
            val builds = order_day_view.mOrderDayList
            val mSightListState =  if (builds != null) builds[sightDayIndex?:0] else null

            val mSighBean = if(mSightListState!=null) mSightListState.sights?.get(sightIndex?:0) else null
            mSighBean?.sight_products = sightProductList
            mSightListState?.sightRefreshFlag=2
            order_day_view.bindDays(order_day_view.mOrderDayList ,startDate ,adultNum ,childNum)
            refreshPriceIfNeeded()
        }
    }

    /**
     * With a network connection, passes the incoming productDetail along with the edited state:
     * the selected site product id, the car count and the day list after all edits. Without one,
     * it shows error 10000.
     */
    fun onNext(view: View) {
        StatService.onEvent(this, "trip_add_order", "trip_add_order")
        if (!NetworkUtil.isNetworkConnected(hostContext))
        {
            showError(10000)
            return
        }
        val bundle = Bundle()
        bundle.putSerializable("PRODUCT_DETAIL", productDetail)
        bundle.putString("START_DATE", startDate)
        bundle.putInt("ADULT_NUM", adultNum)
        bundle.putInt("CHILD_NUM", childNum)
        bundle.putInt("SITE_PRODUCT_ID", order_car_view.mSite_product_id)
        bundle.putInt("CAR_NUM", order_car_view.car_num)
        val datas = order_day_view.mOrderDayList
        bundle.putSerializable("ORDER_DAY_DATA", datas as Serializable)
        startActivityWithExtras(bundle, OrderFillActivity::class.java)
    }

    /**
     * Enabled means white text on red and clickable. Disabled means grey and not clickable. It is
     * disabled on load and at every quote, and enabled only by a successful bill.
     */
    private fun updateNextButtonState(enabled: Boolean) {
        if (enabled) {
            next_btn.setTextColor(resources.getColor(R.color.color_white_ff))
            next_btn.setBackgroundColor(resources.getColor(R.color.color_red_00))
            next_btn.isClickable = true
        } else {
            next_btn.setTextColor(resources.getColor(R.color.color_grey_91))
            next_btn.setBackgroundColor(resources.getColor(R.color.color_grey_5d))
            next_btn.isClickable = false
        }
    }

    /**
     * Hotel choices arrive by broadcast because the hotel screens are opened with plain
     * startActivity. The choice is written into the hotel at hotelIndex of day hotelDayIndex, and
     * a missing or empty product list leaves everything unchanged.
     */
    private val hotelReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val hotelId = intent.getIntExtra("HOTEL_ID" ,0)
            val hotelName = intent.getStringExtra("HOTEL_NAME")
            val image_url = intent.getStringExtra("IMAGE_URL")
            val hotelLevel =  intent.getStringExtra("HOTEL_LEVEL")
            val hotelProductsResult = intent.getSerializableExtra("HOTEL_PRODUCT") ?: return
            val hotelProducts = hotelProductsResult as List<ProductCategoryBean>? ?: return
            if (hotelProducts == null || hotelProducts.size == 0)
                return
            val builds = order_day_view.mOrderDayList

            val mSightListState =  if (builds != null) builds[hotelDayIndex?:0] else null
            val mHotelBean =  if (mSightListState != null) mSightListState!!.hotels?.get(hotelIndex?:0) else null
            mHotelBean?.hotel_id = hotelId
            mHotelBean?.hotel_name = hotelName
            mHotelBean?.level_desc = hotelLevel
            // A blank image URL keeps the hotel's previous image.
            if(!TextValidator.isBlank(image_url))mHotelBean?.image_url = image_url
            mHotelBean?.hotel_products = hotelProducts
            mHotelBean?.roomSizeFlag = 1
            // Marks the hotel as not deleted, then the days are rebound and requoted.
            mHotelBean?.setIsDeleted(0)
            order_day_view.bindDays(order_day_view.mOrderDayList ,startDate ,adultNum ,childNum)
            refreshPriceIfNeeded()
        }
    }

    /**
     * Unregistering here pairs with the single registration in initPresenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(hotelReceiver)
    }

    private fun registerHotelReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("HOTEL_RECEIVER_ACTION")
        // Broadcasts from other apps are kept away from this receiver. It is unregistered in
        // onDestroy, so it must be registered exactly once here.
        registerAppReceiver(hotelReceiver, intentFilter)
    }

    /**
     * Example: adding a car while quote A runs only sets pendingRefresh. When A returns, quote B
     * starts and A's result is dropped. Three edits during A still produce only B.
     */
    private fun refreshPriceIfNeeded() {
        if (calculating) {
            pendingRefresh = true
            return
        }
        pendingRefresh = false
        requestPrice()
    }

    /**
     * The request is built from the views' state at send time, so edits made after this point are
     * covered only by a queued re-run.
     */
    private fun requestPrice() {
        if (null == priceRequest)
            priceRequest = OrderPresenter(this, OrderCalcResult::class.java, BillCallback())
        calculating = true
        val tvOriginAmount = findViewById(R.id.origin_amount_tv) as TextView
        tvOriginAmount.setText("计算中...")
        updateNextButtonState(false)
        priceRequest!!.calcOrder(buildPriceRequest())
    }

    /**
     * onComplete finishes the activity, as ProductDetailCallback does.
     */
    private inner class BillCallback : ResultCallback {

        override fun onComplete() {
            this@OrderConfirmActivity.finish()
        }

        /**
         * Clearing calculating here keeps a failed quote from blocking later edits. The next
         * button stays disabled unless a queued re-run succeeds.
         */
        override fun onError(i: Int) {
            showError(i)
            calculating = false
            if (pendingRefresh) {
                pendingRefresh = false
                requestPrice()
            }
        }

        /**
         * The bill result arrives through onSuccess. If something changed while it was running, the
         * result is dropped and the price is requested again. The next button stays disabled until
         * a result that matches the current choices comes back.
         */
        override fun onSuccess(bean: Any?) {
            calculating = false
            if (pendingRefresh) {
                pendingRefresh = false
                requestPrice()
                return
            }
            val result = bean as OrderCalcResult
            // If the code is 0 but the bill is null, nothing changes: the placeholder text and the
            // disabled button remain.
            if (result.code == 0) {
                if (result.bill != null) {
                    val tvOrigin = findViewById(R.id.origin_amount_tv) as TextView
                    // toInt drops any fractional part of origin_amount.
                    tvOrigin.text = "总价 ¥${result.bill.origin_amount.toInt()}"
                    updateNextButtonState(true)
                    // The cross-city card is shown and filled only when the bill carries
                    // crosscity_service; otherwise it is hidden.
                    if (result.bill.crosscity_service != null) {
                        val crosscityService =  result.bill.crosscity_service?:CrosscityService()
                        crosscityDescription = crosscityService.description
                        findViewById<View>(R.id.different_return_city_cardview).visibility =
                                View.VISIBLE
                        (findViewById(R.id.different_return_city_money) as TextView).text =
                                crosscityService.amount_desc
                        (findViewById(R.id.different_return_city_tips) as TextView).text =
                                crosscityService.tips
                        LogUtil.log("result.bill.crosscity_service.is_reduction->${crosscityService.is_reduction}")
                        // A value of 1 strikes the amount through. Any other value assigns
                        // DEV_KERN_TEXT_FLAG, which replaces all flags, so a strike-through from
                        // an earlier quote is removed.
                        if (crosscityService.is_reduction == 1) {
                            (findViewById(R.id.different_return_city_money) as TextView).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        } else {
                            (findViewById(R.id.different_return_city_money) as TextView).paint.flags = Paint.DEV_KERN_TEXT_FLAG
                        }
                    } else {
                        findViewById<View>(R.id.different_return_city_cardview).visibility = View.GONE
                    }
                    return
                }
            } else {
                // A non-zero code shows the server message and leaves the button disabled.
                showToast(result.msg)
            }
        }

    }

    /**
     * site_products is added only when the car view has a positive site product id. For example,
     * id 12 with car_num 2 gives buildProductList(12, 2). Day choices are added from mOrderDayList
     * by fillOrder, and a null productId is sent as 0.
     */
    private fun buildPriceRequest(): OrderRequest {
        val request = OrderRequest()
        request.product_id = productId?:0
        request.start_date = startDate
        request.adult_num = adultNum
        request.children_num = childNum
        if (order_car_view.mSite_product_id > 0) {
            request.site_products = OrderBuilder.buildProductList(order_car_view.mSite_product_id, order_car_view.car_num)
        }
        OrderBuilder.fillOrder(request , order_day_view.mOrderDayList)
        return request
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_confirm
    }

    /**
     * Change callbacks requote. Click callbacks first check the network, showing error 10000 when
     * offline, and then open a child screen.
     */
    inner class OrderChangeListener : OrderCarView.OnCarListener, OrderDayView.OnDayChangeListener {
        override fun onDayChanged() {//线路中日期联动改变后更新价格
            refreshPriceIfNeeded()
        }

        /**
         * sightDayIndex is stored only after the network check passes, and before the result can
         * arrive under code 4.
         */
        override fun onSightListClick(date: String, step: Int ,mSights: MutableList<SightBean>,index:Int?) {
            if (!NetworkUtil.isNetworkConnected(hostContext)) {
                showError(10000)
                return
            }
            val intent = Intent(hostContext, MoreSightsActivity::class.java)
            val bundle = Bundle()
            bundle.putString("START_DATE", date)
            bundle.putInt("STEP", step)
            bundle.putSerializable("SIGHT", mSights as Serializable)
            bundle.putInt("PRODUCT_ID", productId?: 0)
            intent.putExtras(bundle)
            startActivityForResult(intent, 4)
            sightDayIndex = index
        }

        /**
         * The stats event fires even when offline. The indices are stored before launch because
         * the choice returns through hotelReceiver, not onActivityResult.
         */
        override fun onHotelClick(date: String, step: Int, mHotelBean: HotelBean? ,dayIndex:Int? ,hotelIndex:Int?) {
            StatService.onEvent(hostContext, "trip_hotel_change", "trip_hotel_change")
            if (!NetworkUtil.isNetworkConnected(hostContext)) {
                showError(10000)
                return
            }
            hotelDayIndex = dayIndex
            this@OrderConfirmActivity.hotelIndex = hotelIndex
            val intent = Intent(hostContext, ChangeHotelActivity::class.java)
            intent.putExtra("DATE", date)
            intent.putExtra("STEP", step)
            intent.putExtra("ADULT_NUM", adultNum)
            intent.putExtra("PRODUCT_ID", productId)
            intent.putExtra("HOTEL", mHotelBean)
            startActivity(intent)
        }

        /**
         * Records the same indices as onHotelClick, so a broadcast sent from the detail screen
         * updates that same hotel.
         */
        override fun onHotelDetail(date: String, step: Int, mHotelBean: HotelBean? ,dayIndex:Int? ,hotelIndex:Int?,isShowLocation:Boolean) {
            if (!NetworkUtil.isNetworkConnected(hostContext)) {
                showError(10000)
                return
            }
            hotelDayIndex = dayIndex
            this@OrderConfirmActivity.hotelIndex = hotelIndex
            val intent = Intent(hostContext, HotelDetailActivity::class.java)
            intent.putExtra("DATE", date)
            intent.putExtra("STEP", step)
            intent.putExtra("HOTEL", mHotelBean)
            intent.putExtra("PRODUCT_ID", productId)
            intent.putExtra("FLAG_LOCATION", isShowLocation)
            startActivity(intent)
        }

        /**
         * Stores both the day and sight indices that handleSightProductResult uses for code 5.
         */
        override fun onSightClick(date: String, step: Int, sightBean: SightBean?,dayIndex:Int?,sightIndex:Int?) {
            // without network or without a sight, show the network error
            if (!NetworkUtil.isNetworkConnected(hostContext) || sightBean == null) {
                showError(10000)
                return
            }
            val intent = Intent(hostContext, SightDetailActivity::class.java)
            intent.putExtra("DATE", date )//时间
            intent.putExtra("STEP", step)//天数
            intent.putExtra("PRODUCT_ID", productId)//产品id
            intent.putExtra("SIGHT" ,sightBean)
            startActivityForResult(intent , 5)
            sightDayIndex = dayIndex
            this@OrderConfirmActivity.sightIndex = sightIndex

        }


        /**
         * Passes the current count and site product id. The chosen car returns under code 3 to
         * handleCarTypeResult.
         */
        override fun onCarClick(view: View?, carNum: Int, id: Int) {
            StatService.onEvent(hostContext, "trip_car_change", "trip_car_change")
            if (!NetworkUtil.isNetworkConnected(hostContext)) {
                showError(10000)
                return
            }
            val bundle = Bundle()
            val intent = Intent(hostContext, ChangeCarActivity::class.java)
            bundle.putInt("PRODUCT_ID", productId ?: 0)
            bundle.putString("DATE", startDate)
            bundle.putInt("CAR_NUM", carNum)
            bundle.putInt("SITE_PRODUCT_ID", id)
            intent.putExtras(bundle)
            startActivityForResult(intent, 3)
        }


        /**
         * carNum is unused; buildPriceRequest reads the count from order_car_view itself.
         */
        override fun onCarAdd(view: View?, carNum: Int) {
            refreshPriceIfNeeded()
        }

        override fun onCarReduce(view: View?, carNum: Int) {
            refreshPriceIfNeeded()
        }
    }
}
