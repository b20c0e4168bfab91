/*
 * Adds a nullable user ID to VersionedBean.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.city.VersionedBean

class GrabCouponRequest : VersionedBean() {
    var user_id: String? = null

    /**
     * Prints GrabCouponRequest{user_id='42'} for id 42, and a null id prints null inside the
     * quotes.
     */
    override fun toString(): String {
        return "GrabCouponRequest{" +
                "user_id='$user_id'" +
                '}'.toString()
    }

}
