/*
 * Holds one coupon's fields as mutable properties with defaults, nesting a Conditions object;
 * toString lists every field, expanding conditions through its own toString.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * Int fields start at 0 except avai, which starts at 1, and multi_select is a nullable Int, so an
 * unset value stays null rather than becoming 0.
 */
class CouponBean : BaseBean() {

    /** 优惠券 ID */
    var id: String? = null
    /** 优惠类型 */
    var type: Int = 0
    /** 优惠券组 ID */
    var groupid: String? = null
    /** 名称 */
    var name: String? = null
    /** 优惠券描述 */
    var description: String? = null
    /** 开始时间 */
    var start_date: String? = null
    /** 结束时间 */
    var expdate: String? = null
    /** 金额 */
    var amount: Int = 0
    /** 是否已使用 */
    var used: Int = 0
    /** 发放渠道 */
    var channel: String? = null
    /** 优惠券生成码. */
    var couponcode: String? = null
    /** 使用者ID. */
    var uid: String? = null
    /** 使用者用户名. */
    var username: String? = null
    /** 所属系统 */
    var category: String? = null
    /** 折扣比例 */
    var ratio: String? = null
    /** 金额规则描述 */
    var amount_desc: String? = null
    /** 名称描述 */
    var name_desc: String? = null
    /** 是否可用 */
    var avai: Int = 1
    /** 优惠券状态 */
    var status_id: String? = null
    /** 条件 */
    var conditions: Conditions? = null
    /** 是否可以叠加选择 */
    var multi_select: Int? = null

    /**
     * Fields appear in declaration order with nulls printed as null, so a coupon with only id set
     * prints that id plus type=0, amount=0, used=0, avai=1 and null for every other field.
     */
    override fun toString(): String {
        return "CouponBean(id=$id, type=$type, groupid=$groupid, name=$name, description=$description, start_date=$start_date, expdate=$expdate, amount=$amount, used=$used, channel=$channel, couponcode=$couponcode, uid=$uid, username=$username, category=$category, ratio=$ratio, amount_desc=$amount_desc, name_desc=$name_desc, avai=$avai, status_id=$status_id, conditions=$conditions, multi_select=$multi_select)"
    }

}
