/*
 * Holds one payment's fields, with a companion that exposes fixed method codes and tag strings
 * through getter functions.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class PayMethod : BaseBean() {

    /** 订单类型 */
    var flagType: String = ""
    /** tn号 */
    var tn: String = ""
    /** 金额 */
    var amount: Int = 0

    /**
     * Starts at DEFAULT_PAY_METHOD, which is 0.
     */
    var payMethod: Int = DEFAULT_PAY_METHOD

    var order_str: String? = null

    /**
     * These stay private and are read only through the getters below; nothing in this class
     * reassigns the var ones.
     */
    companion object {

        /** 默认支付方式 */
        private val DEFAULT_PAY_METHOD = 0
        /** 银联支付 */
        private var PAY_METHOD_CODE_5 = 5
        private var PAY_METHOD_CODE_6 = 6
        private var PAY_METHOD_CODE_7 = 7
        private var PAY_METHOD_CODE_8 = 8

        private var LOADING_ENTITY_TAG = "PAY_LOADING_ENTITY"

        /** 租车支付标志 */
        private var ZUCHE_PAYMENT_TYPE = "PAYMENT_TYPE_ZUCHE"

        private var ZJY_PAYMENT_TYPE = "PAYMENT_TYPE_ZJY"

        fun getLoadingEntityTag() = LOADING_ENTITY_TAG
        fun getDefaultPayMethod() = DEFAULT_PAY_METHOD
        fun getPayMethodCode5() = PAY_METHOD_CODE_5
        fun getPayMethodCode6() = PAY_METHOD_CODE_6
        fun getPayMethodCode7() = PAY_METHOD_CODE_7
        fun getPayMethodCode8() = PAY_METHOD_CODE_8
        fun getZjyPaymentType() = ZJY_PAYMENT_TYPE
        fun getZuchePaymentType() = ZUCHE_PAYMENT_TYPE
    }

    /**
     * Prints under the label PayMethodBean; flagType and tn default to empty strings, so a fresh
     * instance shows flagType='' and tn=''.
     */
    override fun toString(): String {
        return "PayMethodBean(flagType='$flagType', tn='$tn', amount=$amount, payMethod=$payMethod, order_str=$order_str)"
    }
}
