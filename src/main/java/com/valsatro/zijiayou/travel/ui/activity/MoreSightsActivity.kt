/*
 * Lets the user pick extra sight tickets for a product. The intent's start date, step, product id
 * and already chosen sights drive a schedule request, and the reply is drawn in the MoreSightsView
 * together with those chosen sights. Tapping a sight opens SightDetailActivity for a result and
 * remembers the tapped position, so the returned product list can be written back into that sight
 * and the view redrawn from the cached reply. Pressing the title's done text keeps only sights
 * with at least one selected product and hands them back to the caller under MORE_SIGHT.
 */
package com.valsatro.zijiayou.travel.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.valsatro.zijiayou.R
import com.valsatro.zijiayou.travel.widget.MoreSightsView
import com.ixvevik.sineo.library.api.SightPresenter
import com.ixvevik.sineo.library.base.BaseActivity
import com.ixvevik.sineo.library.callback2.ResultCallback
import com.ixvevik.sineo.library.city.ProductScheduleBean
import com.ixvevik.sineo.library.city.SightListResult
import com.ixvevik.sineo.library.bean.ProductCategory
import com.ixvevik.sineo.library.bean.SightBean
import java.io.Serializable
import java.util.ArrayList

/**
 * 更多景点门票
 */

class MoreSightsActivity : BaseActivity() {
    private val context: Context = this
    private var startDate: String? = null
    private var productId: Int = 0
    private var step: Int = 0
    /**
     * Sights the caller had already chosen; they are shown alongside the fetched list and updated
     * when a detail screen returns.
     */
    private var sights: List<SightBean>? = null
    /**
     * Position of the last tapped sight, which tells the request-code 5 result which entry of
     * sights to update.
     */
    private var currentIndex: Int = 0
    /**
     * Most recent server reply, stored whatever its code, so the view can be redrawn after a
     * detail screen returns without fetching again.
     */
    private var mResult: SightListResult? = null

    override fun getLayoutId(): Int = R.layout.activity_more_sights

    override fun initViews() {
    }

    override fun initData() {
        getTitleName()?.text = "更多景点门票"
        getTitleText()?.visibility = View.VISIBLE
        getTitleText()?.text = "完成"
    }

    override fun initListeners() {
        getTitleText()?.setOnClickListener { confirmSelection() }
        findViewById<MoreSightsView>(R.id.more_signts_view)?.setOnItemClickListener(SightItemClickListener())
    }

    override fun initPresenter() {
        // Extras must be read before the request is built, because buildSightRequest copies them;
        // with no extras the request goes out with a null date and zero ids.
        loadIntentExtras()
        requestSights()
    }

    private fun loadIntentExtras() {
        val extras = intent.extras ?: return
        startDate = extras.getString("START_DATE")
        step = extras.getInt("STEP")
        sights = extras.getSerializable("SIGHT") as MutableList<SightBean>
        productId = extras.getInt("PRODUCT_ID")
    }

    private fun requestSights() {
        val presenter = SightPresenter(this, SightListResult::class.java, SightRequestCallback())
        showLoading()
        presenter.fetchSights(buildSightRequest())
    }

    private fun buildSightRequest(): ProductScheduleBean {
        val bean = ProductScheduleBean()
        bean.product_id = productId
        bean.step = step
        bean.start_date = startDate
        bean.image_size = "S"
        return bean
    }

    inner class SightRequestCallback : ResultCallback {

        override fun onError(code: Int) {
            hideLoading()
            showError(code)
        }

        override fun onSuccess(result: Any?) {
            hideLoading()
            val sightResult = result as SightListResult
            setSightResult(sightResult)
            // Only a code of 0 shows the list; any other code just shows the server message.
            if (sightResult.code == 0) {
                findViewById<MoreSightsView>(R.id.more_signts_view).showSights(sightResult, sights)
            } else {
                showToast(sightResult.msg)
            }
        }

        override fun onComplete() {
            finish()
        }
    }

    fun getSights(): List<SightBean>? {
        return sights
    }

    fun bindBackButton(): String? {
        return startDate
    }

    fun getProductId(): Int {
        return productId
    }

    fun getStep(): Int {
        return step
    }

    fun setCurrentIndex(currentIndex: Int) {
        this.currentIndex = currentIndex
    }

    fun setSightResult(sightResult: SightListResult) {
        mResult = sightResult
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 5 is the request code used when an item click opens SightDetailActivity.
        if (requestCode == 5) {
            handleSightResult(data)
        }
    }

    private fun handleSightResult(data: Intent?) {
        data ?: return
        val extras = data.extras ?: return
        val count = extras.getSerializable("SIGHT_PRODUCT") as List<ProductCategory>? ?: return
        // Replaces the tapped sight's products with those from the detail screen; nothing changes
        // if sights is null.
        sights?.get(currentIndex)?.sight_products = count
        findViewById<MoreSightsView>(R.id.more_signts_view).showSights(mResult, sights)
    }

    inner class SightItemClickListener : MoreSightsView.OnItemClickListener{

        override fun onItemClick(sight: SightBean?, position: Int) {
            val intent = Intent(context, SightDetailActivity::class.java)
            intent.putExtra("DATE", bindBackButton())
            intent.putExtra("STEP", step )
            intent.putExtra("PRODUCT_ID", productId)
            intent.putExtra("SIGHT", sight as Serializable)
            startActivityForResult(intent, 5)
            setCurrentIndex(position)
        }
    }

    fun confirmSelection() {
        val data = filterSelected(findViewById<MoreSightsView>(R.id.more_signts_view).mSightList)
        // data is null only when the view holds no list, and then the activity closes without
        // setting a result. An empty list still counts and is returned with RESULT_OK.
        if (data != null) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putSerializable("MORE_SIGHT", data as Serializable)
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    /**
     * Mutates the beans it keeps, replacing each kept sight's sight_products with just its
     * selected products. For example, products with select_num 0, 2 and 1 leave a sight with two
     * products, while a sight whose products are all 0 is dropped.
     */
    private fun filterSelected(sights: List<SightBean>?): List<SightBean>? {
        sights ?: return null
        val list = ArrayList<SightBean>()
        val tempCount = sights.size
        for (index in 0 until tempCount) {
            val sight = sights[index]
            val products = ArrayList<ProductCategory>()
            val tempTempCount = sight.sight_products.size
            for (jndex in 0 until tempTempCount) {
                val product = sight.sight_products[jndex]
                if (product.select_num > 0) {
                    products.add(product)
                }
            }
            if (products.size > 0) {
                sight.sight_products = products
                list.add(sight)
            }
        }
        return list
    }
}
