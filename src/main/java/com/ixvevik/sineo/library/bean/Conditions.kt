/*
 * Holds two optional string lists, channel codes and product IDs, that a coupon nests.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class Conditions : BaseBean() {
    /** 渠道 code 列表 */
    var channel_codes: ArrayList<String>? = null
    /** 产品ID列表  */
    var product_ids: ArrayList<String>? = null

    /**
     * Lists left null print as the word null.
     */
    override fun toString(): String {
        return "Conditions(channel_codes=$channel_codes, product_ids=$product_ids)"
    }
}
