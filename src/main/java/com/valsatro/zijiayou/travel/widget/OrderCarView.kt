/*
 * Shows a booking panel for one car type. setData picks a car from the list and hands it to
 * bindCar. bindCar fills the image, name and info text, works out a starting car count and sets
 * the stepper buttons. The count (car_num) and the stock (inventory) are shared with the inner
 * CarClickListener, which clamps the count on each add or reduce press and reports it through
 * OnCarListener. The panel starts hidden, and setData shows it only for a non-empty list.
 */
package com.valsatro.zijiayou.travel.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.valsatro.zijiayou.R
import com.ixvevik.sineo.library.bean.CarType
import com.ixvevik.sineo.library.widget.ChangeNumView
import kotlinx.android.synthetic.main.order_car_view.view.*

/**
 * 订车 view
 */
class OrderCarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var changeNumView: ChangeNumView? = null
    var car_num: Int = 0
    var mSite_product_id: Int = 0

    init {
        orientation = LinearLayout.VERTICAL

        visibility = View.GONE

        // The inflated layout also provides car_change_ll and the other synthetic views, so
        // inflation must happen before bindListeners touches them.
        changeNumView = View.inflate(context, R.layout.order_car_view, this).findViewById(R.id.order_car_cnv) as ChangeNumView

        bindListeners()
    }

    private fun bindListeners() {
        car_change_ll.setOnClickListener(CarClickListener())

        changeNumView?.setOnChangeNumClickListener(CarClickListener())
    }

    fun setData(carList: List<CarType>?, person_count: Int, baby_count: Int, change_car: Int) {
        if (carList == null || carList.isEmpty()) {
            return
        }

        visibility = View.VISIBLE

        // For a non-empty list pickCar never returns null, so bindCar's null check matters only
        // for direct callers.
        bindCar(pickCar(carList), person_count, baby_count, change_car)

    }

    fun bindCar(car: CarType?, person_count: Int, baby_count: Int, change_car: Int) {
        car ?: return

        if (!TextUtils.isEmpty(car.image_url)) {
            car_image_iv.setImageURI(car.image_url)
            car_image_iv.setBackgroundColor(resources.getColor(R.color.color_white_ff))
        }

        if (!TextUtils.isEmpty(car.product_name)) {
            car_name_tv.text = car.product_name
        }

        car_info_tv.text = buildInfo(car)

        // Only a change_car value of 1 shows the change-car row; any other value hides it.
        car_change_ll.visibility = (if (change_car == 1) View.VISIBLE else View.GONE)

        mSite_product_id = car.product_id

        val car_capacity = car.capacity

        // inventory is stored before the count is computed because the cap below and later add
        // presses read it.
        inventory = car.inventory

        // 未手动改过数量时，按人数和座位数算出所需车辆数，不超过库存
        if (car.change_num == 0) {
            if (car.inventory != 0) {
                if (car_capacity != 0) {
                    // Example: 3 adults plus 1 baby in 5-seat cars gives ceil(4/5) = 1 car, while
                    // 7 people give 2 cars, capped at the stock. Zero stock gives 0 cars, and zero
                    // capacity falls back to 1.
                    car_num = Math.ceil(((person_count + baby_count) * 1.0 / car_capacity)).toInt()
                    car_num = Math.min(car_num, inventory)
                } else {
                    car_num = 1
                }
            } else {
                car_num = 0
            }
        } else {
            // A nonzero change_num is used as it is, with no stock cap.
            car_num = car.change_num
        }
        changeNumView?.setNumAndText(car_num, "")

        updateButtons(car_num, inventory)
    }

    /**
     * 选第一个有库存的车型，都没有库存时选第一个
     */
    private fun pickCar(carList: List<CarType>): CarType? {
        var selected: CarType? = null
        for (element in carList) {
            if (element.inventory != 0) {
                selected = element
                break
            }
        }
        if (selected == null) {
            selected = carList[0]
        }

        return selected
    }

    // Transmission and displacement are joined with no separator, then carriage and capacity each
    // follow " | ". Carriage is added only if something comes before it, and capacity only if the
    // text is non-empty. For example, "AT", "1.5L", "SUV" and 5 give "AT1.5L | SUV | 5座", and a
    // car with none of the first three fields gets an empty summary.
    private fun buildInfo(car: CarType): StringBuffer {
        val info: StringBuffer = StringBuffer()

        if (!TextUtils.isEmpty(car.transmission_name)) {
            info.append(car.transmission_name)
        }

        if (!TextUtils.isEmpty(car.displacement)) {
            info.append(car.displacement)
        }
        if (info.isNotEmpty() && !TextUtils.isEmpty(car.carriage)) {
            info.append(" | ")
            info.append(car.carriage)
        }
        if (info.isNotEmpty()) {
            info.append(" | ")
            info.append(car.capacity.toString() + "座")
        }

        return info
    }
    
    // Stock of the bound car, set only in bindCar; it is 0 until then.
    private var inventory = 0
    
    // Add is disabled once the count reaches the stock, and reduce is disabled at 1 or below, so a
    // count of 0 leaves both disabled.
    private fun updateButtons(num: Int, inventory: Int) {
        if (num >= inventory) {
            changeNumView?.setAddBtnEnable(false)
        } else {
            changeNumView?.setAddBtnEnable(true)
        }
        if (num <= 1) {
            changeNumView?.setReduceBtnEnable(false)
        } else {
            changeNumView?.setReduceBtnEnable(true)
        }
    }

    /**
     * 接口回调
     */
    private var carListener: OnCarListener? = null

    interface OnCarListener {
        fun onCarClick(view: View?, carNum: Int, productId: Int)

        fun onCarAdd(view: View?, carNum: Int)

        fun onCarReduce(view: View?, carNum: Int)
    }

    fun setOnCarListener(carListener: OnCarListener?) {
        this.carListener = carListener
    }

    inner class CarClickListener : View.OnClickListener, ChangeNumView.OnNumChangeListener {
        override fun onAddClick(view: View?) {
            // Incrementing and then capping at the stock means a press at the limit leaves the
            // count unchanged. With zero stock the count becomes 0 and a toast is shown.
            car_num++
            car_num = Math.min(car_num, inventory)

            changeNumView?.setNumAndText(car_num, "")

            updateButtons(car_num, inventory)

            if (inventory == 0) {
                //没有库存
                Toast.makeText(context, "没有库存了，联系客服试试～", Toast.LENGTH_SHORT).show()
            }

            carListener?.onCarAdd(view, car_num)

        }

        override fun onReduceClick(view: View?) {
            car_num--
            car_num = Math.max(car_num, 1)

            changeNumView?.setNumAndText(car_num, "")

            updateButtons(car_num, inventory)

            carListener?.onCarReduce(view, car_num)
        }

        override fun onClick(view: View?) {
            // Sends the current count along with the product id saved in bindCar.
            carListener?.onCarClick(view, car_num, mSite_product_id)
        }
    }
}
