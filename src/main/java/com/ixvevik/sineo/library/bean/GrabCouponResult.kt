/*
 * Adds a nullable CouponBean list to BaseResult and prints it, null included.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.city.BaseResult

class GrabCouponResult : BaseResult() {

    var list: List<CouponBean>? = null

    override fun toString(): String {
        return "GrabCouponResult(list=$list)"
    }
}
