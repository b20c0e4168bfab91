/*
 * Collects one order's bill: Double amounts defaulting to 0.0, coupon lists, cost lines, hotel,
 * sight and extra item lists, and per-section totals kept as strings. toString prints every field
 * under the label OrderBillBean. The nested NameDescription pairs a product name with a
 * description.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean
import com.ixvevik.sineo.library.data.bean.CustomCost

/**
 * 订单账单
 */
class OrderBill : BaseBean() {

    /** 原金额 */
    var origin_amount: Double = 0.toDouble()
    /**优惠金额 */
    var preferential_amount: Double = 0.toDouble()
    /**总金额 */
    var total_amount: Double = 0.toDouble()
    /**我酷币抵扣金额 */
    var wkcoin_pay: Double = 0.toDouble()
    /** 可用我酷币 */
    var wkcoin_avai_pay: Double = 0.toDouble()
    /**优惠券抵扣金额 */
    var coupon_pay: Double = 0.toDouble()
    /**租车产品 */
    var site_product: CarType? = null
    /**
     * Entries use the nested NameDescription class, which needs no enclosing OrderBill to be
     * created.
     */
    var site_products: List<NameDescription>? = null
    /**选择的优惠券 */
    var coupons: List<String>? = null
    /**可用的优惠券 */
    var avai_coupons: List<CouponBean>? = null
    /**可用优惠券总数 */
    var avai_coupons_size: Int = 0
    /**费用描述列表 */
    var cost_list: List<CustomCost>? = null
    /** 酒店 */
    var hotels: List<HotelBean>? = null
    /** 门票 */
    var sights: List<SightBean>? = null
    /** 接送 */
    var travels: List<ExtraBean>? = null
    /**租车附加 */
    var additional: List<ExtraBean>? = null
    /**保险 */
    var insurances: List<ExtraBean>? = null
    /**租车险种 */
    var extra_list: List<ExtraBean>? = null
    /**城际服务 */
    var crosscity_service: CrossCityServiceBean? = null
    /**租车总价 */
    var site_total_amount: String? = null
    /**酒店总价 */
    var hotel_total_amount: String? = null
    /**游玩总价 */
    var sight_total_amount: String? = null

    /**
     * Prints all twenty-two fields in declaration order under the label OrderBillBean. Lists print
     * through their elements' toString, so a default bill shows 0.0 amounts, avai_coupons_size=0
     * and null for everything else.
     */
    override fun toString(): String {
        return "OrderBillBean(origin_amount=$origin_amount, preferential_amount=$preferential_amount, total_amount=$total_amount, wkcoin_pay=$wkcoin_pay, wkcoin_avai_pay=$wkcoin_avai_pay, coupon_pay=$coupon_pay, site_product=$site_product, site_products=$site_products, coupons=$coupons, avai_coupons=$avai_coupons, avai_coupons_size=$avai_coupons_size, cost_list=$cost_list, hotels=$hotels, sights=$sights, travels=$travels, additional=$additional, insurances=$insurances, extra_list=$extra_list, crosscity_service=$crosscity_service, site_total_amount=$site_total_amount, hotel_total_amount=$hotel_total_amount, sight_total_amount=$sight_total_amount)"
    }

    /** 名称与描述 */
    class NameDescription : BaseBean() {

        /**产品名 */
        var product_name: String? = null
        /**描述 */
        var description: String? = null

        /**
         * Prints under the label NameDescriptionBean, and either field left null shows as null.
         */
        override fun toString(): String {
            return "NameDescriptionBean(product_name=$product_name, description=$description)"
        }
    }
}
