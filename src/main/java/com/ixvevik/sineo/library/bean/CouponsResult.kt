/*
 * Adds three coupon counts and a nullable CouponBean list to BaseResult.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.city.BaseResult

class CouponsResult : BaseResult() {

    /**
     * The counts default to 0 and are not computed from coupons.
     */
    var unused: Int = 0
    var used: Int = 0
    var expired: Int = 0
    var coupons: ArrayList<CouponBean>? = null

    override fun toString(): String {
        return "CouponsResult(unused=$unused, used=$used, expired=$expired, coupons=$coupons)"
    }
}
