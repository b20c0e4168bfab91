/*
 * Lists sights, each followed by quantity steppers for its products, and stays hidden until
 * showSights receives a non-empty list. showSights takes the products for each sight from a second
 * list by sight_id, rebuilds every child view and attaches SightClickListener instances. A click
 * on a sight row is passed to the external OnItemClickListener. A stepper press changes the
 * product's select_num in place, so mSightList always reflects the current quantities.
 */
package com.valsatro.zijiayou.travel.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.zijiayou.R
import com.ixvevik.sineo.library.city.SightListResult
import com.ixvevik.sineo.library.bean.ProductCategory
import com.ixvevik.sineo.library.bean.SightBean
import com.ixvevik.sineo.library.widget.ChangeNumView

class MoreSightsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * The merged list from the last non-empty showSights; it holds the same product objects that
     * the steppers change.
     */
    var mSightList: List<SightBean>? = null
    private var itemClickListener: OnItemClickListener? = null

    init {
        visibility =View.GONE
        orientation=VERTICAL
    }

    /**
     * 合并产品
     */
    private fun mergeProducts(sights: List<SightBean>, sightList: List<SightBean>?): List<SightBean> {
        // Changes the given sights in place and returns the same list. A sight takes the products
        // of the matching sight_id in sightList, and when several match, the last one wins. A null
        // sightList leaves everything unchanged.
        if (sightList != null) {
            for (i in sights.indices) {
                for (j in sightList.indices) {
                    if (sights[i].sight_id == sightList[j].sight_id) {
                        sights[i].sight_products = sightList[j].sight_products
                    }
                }
            }
        }
        return sights
    }


    fun showSights(sightListResult: SightListResult?, sightList: List<SightBean>?) {

        val sights = sightListResult?.sights
        // A null or empty result returns without touching the existing rows, the visibility or
        // mSightList.
        if (sights != null && sights.size != 0) {
            val mergeProducts = mergeProducts(sights, sightList)
            mSightList = mergeProducts
            visibility = View.VISIBLE
            // The old rows are removed before new ones are added, so repeated calls do not stack
            // duplicates.
            removeAllViews()
            for (i in mergeProducts.indices) {
                val sightsBean = mergeProducts[i]
                // Sights with sight_id 0 are skipped, but i still counts them, so the position
                // reported to the listener is the index in the merged list.
                if(sightsBean.sight_id!=0){
                    val dayArrangement = View.inflate(context, R.layout.order_day_hotel, null)
                    val hotel_ll = dayArrangement.findViewById<View>(R.id.hotel_ll) as LinearLayout
                    val room_ll = dayArrangement.findViewById<View>(R.id.room_ll) as LinearLayout
                    val hotelName = dayArrangement.findViewById<View>(R.id.hotel_name) as TextView
                    val hotelGrade = dayArrangement.findViewById<View>(R.id.hotel_grade) as TextView
                    val hotelImg = dayArrangement.findViewById<View>(R.id.item_image_iv) as SimpleDraweeView
                    addView(dayArrangement)
                    hotelName.text = sightsBean.sight_name

                    // The grade view is made visible only for a non-empty level_desc; otherwise it
                    // keeps the visibility set in the layout.
                    if (!TextUtils.isEmpty(sightsBean.level_desc)) {
                        hotelGrade.visibility = View.VISIBLE
                        hotelGrade.text = sightsBean.level_desc
                    }
                    hotelImg.setImageURI(sightsBean.image_url)
                    hotel_ll.setOnClickListener(SightClickListener(sightsBean,i))
                    for (j in sightsBean.sight_products.indices) {
                        val productsBean = sightsBean.sight_products[j]
                        // Products with product_id 0 get no stepper row.
                        if(productsBean.product_id!=0){
                            val roomDetail = View.inflate(context, R.layout.order_day_hotel_room, null)
                            val roomName = roomDetail.findViewById<View>(R.id.room_name) as TextView
                            val changeNumView = roomDetail.findViewById<View>(R.id.change_num_view) as ChangeNumView
                            room_ll.addView(roomDetail)
                            // A sight flagged as deleted has every product quantity reset to 0
                            // here. The flag is then cleared after the loop, so the next call
                            // keeps whatever quantities were chosen since.
                            if (sightsBean.isDeleted==1) {
                                productsBean.select_num=0
                            }
                            roomName.text = productsBean.product_name
                            changeNumView.setNumAndText(productsBean.select_num, "")
                            // Disables the reduce button when the quantity starts at 0 or below.
                            updateReduceButton(productsBean.select_num, changeNumView)
                            changeNumView.setOnChangeNumClickListener(SightClickListener(productsBean))
                        }
                    }
                    sightsBean.isDeleted=0
                }
            }
        }
    }

    /**
     * The product constructor is used for steppers and the sight constructor for row clicks;
     * fields not set by the chosen constructor stay null or 0.
     */
    inner class SightClickListener : View.OnClickListener, ChangeNumView.OnNumChangeListener {
        private var sight: SightBean? = null
        private var position: Int = 0
        private var product: ProductCategory? = null
        constructor(product: ProductCategory) {
            this.product = product
        }
        constructor(sight: SightBean, position: Int) {
            this.sight = sight
            this.position = position
        }

        /**
         * Only instances built with a product are registered as stepper listeners, so product is
         * set on this path.
         */
        override fun onAddClick(v: View?) = increaseNum(this@SightClickListener, v, this@SightClickListener.product)

        override fun onReduceClick(v: View?) = run { this@MoreSightsView.decreaseNum(this@SightClickListener, v, this@SightClickListener.product) }

        override fun onClick(v: View?) { itemClickListener?.onItemClick(sight, position) }
    }


    /**
     * 增加数量
     */
    private fun increaseNum(listener: SightClickListener, v: View?, product: ProductCategory?) {
        // The cast requires v to be the stepper view itself.
        val changeNumView = v as ChangeNumView
        // Example: select_num 2 becomes 3 and the reduce button is enabled; there is no upper
        // bound.
        val sum = product!!.select_num + 1
        product.select_num = sum
        changeNumView.setNumAndText(product.select_num, "")
        updateReduceButton(sum, changeNumView)
    }

    /**
     * 减少数量
     */
    private fun decreaseNum(listener: SightClickListener, v: View?, product: ProductCategory?) {
        val changeNumView = v as ChangeNumView
        var sum =product!!.select_num
        // At 0 nothing changes, so this path never makes a quantity negative. Example: 1 becomes 0
        // and the reduce button is disabled.
        if (sum > 0) {
            sum--
            product.select_num=sum
            changeNumView.setNumAndText(product.select_num, "")
            updateReduceButton(sum, changeNumView)
        }
    }

    /**
     * 启用或禁用减少的按钮
     */
    private fun updateReduceButton(sum: Int, changeNumView: ChangeNumView) {
        if (sum <= 0) {
            changeNumView.setReduceBtnEnable(false)
        } else {
            changeNumView.setReduceBtnEnable(true)
        }
    }


    /**
     * Only one listener is held; a later call replaces it, and with none set, row clicks do
     * nothing because of the safe call in onClick.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(sight: SightBean?, position: Int)
    }
}
