/*
 * Renders a package order as a vertical list of day cards, each with a dated header, a
 * description, a hotel block and a sight block. It also lets the user change room and ticket
 * counts or remove hotels and sights. bindProductDetail turns a PackageInfoResult into
 * SightListState days via buildOrderDays and hands them to bindDays, which inflates each day and
 * calls addHotelViews and addSightViews to build the rows and their ChangeNumView counters. Counts
 * are written straight into the ProductCategory beans, and hotel counters are also kept in
 * hotelRoomViews, indexed by day and then by hotel group, so refreshButtonStates can set reduce
 * buttons across a hotel's rooms. Every user action goes through ItemClickListener, which forwards
 * navigation clicks and count changes to the OnDayChangeListener; those calls are skipped while no
 * listener is set.
 */
package com.valsatro.zijiayou.travel.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.zijiayou.R
import com.ixvevik.sineo.library.bean.HotelBean
import com.ixvevik.sineo.library.bean.PackageInfoResult
import com.ixvevik.sineo.library.bean.ProductCategory
import com.ixvevik.sineo.library.bean.SightBean
import com.ixvevik.sineo.library.bean.TripDay
import com.ixvevik.sineo.library.city.SightListState
import com.ixvevik.sineo.library.util.CalendarDateUtil
import com.ixvevik.sineo.library.util.UserInfoStore
import com.ixvevik.sineo.library.widget.ChangeNumView
import com.ixvevik.sineo.library.widget.dialog.CommonDialog
import kotlin.math.ceil
import org.jetbrains.anko.find

class OrderDayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Tags stored in ItemClickListener.type to tell hotel actions from sight actions.
     */
    val type_hotel = 0
    val type_sight = 1
    /**
     * Copied from the package in bindProductDetail; a value of 1 shows the delete icon on each
     * hotel (or sight) row. Calling bindDays alone leaves both as last set.
     */
    var hotel_deletable: Int = 0
    var sight_deletable: Int = 0

    /**
     * Days last passed to bindDays; only read inside the bind loop.
     */
    var mOrderDayList: List<SightListState>? = null

    /**
     * One entry per bound day, in day order, because each addHotelViews call appends exactly once.
     * Each entry holds one list of room counters per shown hotel, and refreshRoomButtons indexes
     * it first by day and then by hotel group.
     */
    private val hotelRoomViews = java.util.ArrayList<List<List<ChangeNumView>>>()

    /**
     * Preference store holding the one-time delete dialog flags.
     */
    val shared = UserInfoStore(context)

    /**
     * Receives navigation clicks and count changes; every call site skips it when null.
     */
    private var listener: OnDayChangeListener? = null

    init {
        // Stays hidden until bindDays receives a usable day list.
        this.orientation = LinearLayout.VERTICAL
        this.visibility = View.GONE
    }

    /**
     * Rows read the field at click time, so a listener set after binding still receives clicks
     * from rows that are already built.
     */
    fun setOnDayistener(OnDayListener: OnDayChangeListener) {
        this.listener = OnDayListener
    }

    /**
     * Returns silently on a null package, leaving any earlier rendering in place. The deletable
     * flags are copied before building so addHotels and addSights read the new values. A package
     * without trips makes buildOrderDays return null, and bindDays then does nothing.
     */
    fun bindProductDetail(bu: PackageInfoResult?, startDate: String?, forumIndex: Int, formIndex: Int) {
        if (bu == null) {
            return
        }
        hotel_deletable = bu.hotel_deletable
        sight_deletable = bu.sight_deletable
        val dayList = buildOrderDays(bu)

        bindDays(dayList, startDate, forumIndex, formIndex)
    }

    /**
     * Null or empty days or a null start date leave the view untouched. Otherwise every child and
     * the room-counter index are rebuilt from scratch, so calling it again replaces the previous
     * rendering.
     */
    fun bindDays(dayList: List<SightListState>?, startDate: String?, forumIndex: Int, formIndex: Int) {
        if (dayList == null || dayList.size == 0 || startDate == null) {
            return
        }
        mOrderDayList = dayList
        this.visibility = View.VISIBLE
        this.removeAllViews()
        // Clearing keeps hotelRoomViews aligned with orderDayIndex, since each day appends one
        // entry below.
        hotelRoomViews.clear()

        var itemIndex: Int
        var viewCount = mOrderDayList!!.size
        for (orderDayIndex in 0 until viewCount) {
            itemIndex = orderDayIndex
            val orderDay = mOrderDayList!![itemIndex]
            val dayItemView = View.inflate(context, R.layout.order_day_item, null)
            val main_ll = dayItemView.find<LinearLayout>(R.id.main_ll)
            val step_tv = dayItemView.find<TextView>(R.id.step_tv) //天数
            val description_tv = dayItemView.find<TextView>(R.id.description_tv) //行程描述
            val order_hotel_ll = dayItemView.find<LinearLayout>(R.id.order_hotel_ll)
            val order_sight_ll = dayItemView.find<LinearLayout>(R.id.order_sight_ll)
            val all_ll = dayItemView.find<LinearLayout>(R.id.all_ll)
            val space_iv = dayItemView.findViewById<ImageView>(R.id.space_iv)

            this.addView(dayItemView)
            // Step is 1-based: step 1 maps to an offset of 0, the start date itself, and step 3 to
            // two days later. The month-day string labels the header, and the other form is passed
            // to click handlers.
            val date = CalendarDateUtil.getMonthDayAfter(startDate, orderDay.step - 1)
            val hotelDate = CalendarDateUtil.formatDateOffset(startDate, orderDay.step - 1)
            step_tv.text = "D" + orderDay.step.toString() + "：" + date
            description_tv.text = orderDay.description

            // Each flag is 1 when its list is non-empty. The sight block also shows for an empty
            // but non-null sight list when showSightSizeFlag is 1, so the button built in
            // addSightViews has a visible place to appear.
            var hotelSize = 0
            var sightSize = 0
            if (orderDay.hotels?.size ?: 0 > 0) hotelSize = 1
            if (orderDay.sights?.size ?: 0 > 0) sightSize = 1

            // Both blocks and the divider show only when both have content. A single block hides
            // the divider. When neither applies the whole area is hidden, but the hotel and sight
            // builders below still run.
            if (hotelSize == 1 && (sightSize == 1 || orderDay.sights != null && orderDay.showSightSizeFlag == 1)) {
                all_ll.visibility = View.VISIBLE
                order_hotel_ll.visibility = View.VISIBLE
                order_sight_ll.visibility = View.VISIBLE
                space_iv.visibility = View.VISIBLE
            } else if (hotelSize == 1 && sightSize != 1) {
                all_ll.visibility = View.VISIBLE
                order_hotel_ll.visibility = View.VISIBLE
                order_sight_ll.visibility = View.GONE
                space_iv.visibility = View.GONE
            } else if (hotelSize != 1 && (sightSize == 1 || orderDay.sights != null && orderDay.showSightSizeFlag == 1)) {
                all_ll.visibility = View.VISIBLE
                order_hotel_ll.visibility = View.GONE
                order_sight_ll.visibility = View.VISIBLE
                space_iv.visibility = View.GONE

            } else {
                all_ll.visibility = View.GONE
            }
            // Called for every day, even one without hotels, so hotelRoomViews gets one entry per
            // day.
            addHotelViews(orderDay, order_hotel_ll, hotelDate, orderDayIndex, forumIndex)

            addSightViews(orderDay, order_sight_ll, hotelDate, orderDayIndex, forumIndex, formIndex)

        }
    }

    /**
     * Adds one row per hotel that has a nonzero id and is not marked deleted, and appends their
     * room counters to hotelRoomViews as one list of groups. forumIndex travels on as roomIndex
     * and sets the default room count.
     */
    private fun addHotelViews(orderDay: SightListState, order_hotel_ll: LinearLayout, date: String,
                              orderDayIndex: Int, forumIndex: Int) {
        val itemHotelRoomViews = ArrayList<List<ChangeNumView>>()

        if (orderDay.hotels != null && !orderDay.hotels!!.isEmpty()) {
            var hotels: HotelBean?
            var itemIndex = 0
            for (hotelIndex in 0 until orderDay.hotels!!.size) {
                hotels = orderDay.hotels!![hotelIndex]
                // hotelIndex is the raw list position, counting skipped entries, and is what click
                // callbacks report.
                if (hotels != null && hotels.hotel_id != 0 && hotels.isDeleted != 1) {
                    itemIndex++
                    addHotels(hotels, forumIndex, order_hotel_ll, itemHotelRoomViews, hotelIndex,
                            date, orderDay, orderDayIndex)
                }
            }
            // When every hotel was skipped, for example because all are deleted, a single button
            // is appended and the container's first child is removed. Its listener carries a null
            // hotel and position 0, and its view id is left_btn, so onClick reports onHotelClick.
            if (itemIndex == 0 && orderDay.hotels!!.size > 0) {
                val hotelRecommendView = View.inflate(context, R.layout.order_day_btn, null)
                val hotel_recommend_tv = hotelRecommendView.find<TextView>(R.id.left_btn)
                order_hotel_ll.addView(hotelRecommendView)
                order_hotel_ll.removeViewAt(0)
                hotel_recommend_tv.text = "添加酒店"
                val hotelclick = ItemClickListener(date, orderDay.step, null, orderDayIndex, 0, type_hotel)
                hotel_recommend_tv.setOnClickListener(hotelclick)
            }
        }
        // Appended even when empty, so the list length tracks the number of addHotelViews calls.
        hotelRoomViews.add(itemHotelRoomViews)
    }

    /**
     * Builds one hotel card with a button row below it, then fills in its rooms. The card, both
     * buttons and the delete icon each get their own ItemClickListener. The delete listener keeps
     * the container and roomIndex so performDeleteHotel can redraw the day with the same defaults.
     */
    private fun addHotels(hotels: HotelBean, roomIndex: Int, order_hotel_ll: LinearLayout,
                          itemHotelRoomViews: ArrayList<List<ChangeNumView>>, hotelIndex: Int,
                          date: String, orderDay: SightListState?, orderDayIndex: Int) {
        val itemHotelRoomView = View.inflate(context, R.layout.order_day_hotel, null)
        val hotel_ll = itemHotelRoomView.find<LinearLayout>(R.id.hotel_ll) //酒店布局
        val hotel_name = itemHotelRoomView.find<TextView>(R.id.hotel_name) //酒店名称
        val hotel_grade = itemHotelRoomView.find<TextView>(R.id.hotel_grade) //酒店星级
        val item_image_iv = itemHotelRoomView.find<SimpleDraweeView>(R.id.item_image_iv) // 图片
        val room_ll = itemHotelRoomView.find<LinearLayout>(R.id.room_ll) // 试下房间布局
        val cancel_iv = itemHotelRoomView.find<ImageView>(R.id.cancel_iv) // 删除按钮

        order_hotel_ll.addView(itemHotelRoomView)
        hotel_name.text = hotels.hotel_name
        if (!TextUtils.isEmpty(hotels.level_desc)) {
            hotel_grade.visibility = View.VISIBLE
            hotel_grade.text = hotels.level_desc
        }
        item_image_iv.setImageURI(hotels.image_url)

        if (hotel_deletable == 1) {
            cancel_iv.visibility = View.VISIBLE
        } else {
            cancel_iv.visibility = View.GONE
        }
        val hotelclick = ItemClickListener(date, orderDay!!.step, hotels, orderDayIndex, hotelIndex, type_hotel)
        hotel_ll.setOnClickListener(hotelclick)

        val view_hotel_btn = android.view.View.inflate(context, R.layout.order_day_btn, null)

        val btn_ll = view_hotel_btn.find<LinearLayout>(R.id.btn_ll)
        val left_btn = view_hotel_btn.find<TextView>(R.id.left_btn)
        val right_btn = view_hotel_btn.find<TextView>(R.id.right_btn)
        val mid_iv = view_hotel_btn.findViewById<ImageView>(R.id.mid_iv)

        order_hotel_ll.addView(view_hotel_btn)
        // has_other shows left_btn, and more than one room product shows right_btn. When both
        // hold, the middle divider shows too; when neither holds, the whole row is hidden.
        if (hotels.has_other == 1 && (hotels.hotel_products?.size ?: 0) > 1) {
            btn_ll.visibility = View.VISIBLE
            left_btn.visibility = View.VISIBLE
            mid_iv.visibility = View.VISIBLE
            right_btn.visibility = View.VISIBLE
        } else if (hotels.has_other == 1) {
            btn_ll.visibility = View.VISIBLE
            left_btn.visibility = View.VISIBLE
            mid_iv.visibility = View.GONE
            right_btn.visibility = View.GONE
        } else if ((hotels.hotel_products?.size ?: 0) > 1) {
            btn_ll.visibility = View.VISIBLE
            left_btn.visibility = View.GONE
            mid_iv.visibility = View.GONE
            right_btn.visibility = View.VISIBLE
        } else
            btn_ll.visibility = View.GONE

        val leftListener = ItemClickListener(date, orderDay.step, hotels, orderDayIndex, hotelIndex, type_hotel)
        left_btn.setOnClickListener(leftListener)

        val rightListener = ItemClickListener(date, orderDay.step, hotels, orderDayIndex, hotelIndex, type_hotel)
        right_btn.setOnClickListener(rightListener)

        // roomIndex lands in itemIndex, which performDeleteHotel passes back to addHotelViews.
        val cancelLister = ItemClickListener(orderDay, order_hotel_ll, date, orderDayIndex,
                roomIndex, hotels, type_hotel)
        cancel_iv.setOnClickListener(cancelLister)

        addHotelRooms(hotels, roomIndex, room_ll, orderDayIndex, hotelIndex, itemHotelRoomViews)
    }

    /**
     * 遍历房间数据
     */
    private fun addHotelRooms(hotels: HotelBean, roomIndex: Int,
                              room_ll: LinearLayout, orderDayIndex: Int,
                              hotelIndex: Int,
                              itemHotelRoomViews: ArrayList<List<ChangeNumView>>) {

        // Counters for this hotel only; this local list is separate from the field of the same
        // name.
        val hotelRoomViews = java.util.ArrayList<ChangeNumView>()

        if (hotels.hotel_products != null) {
            var rooms: ProductCategory?
            var selectNum = 0

            var size = 0

            // roomSizeFlag 1 lists every room product; otherwise only the first one is considered.
            if (hotels.roomSizeFlag == 1) {
                size = hotels.hotel_products!!.size
            } else {
                size = Math.min(1, hotels.hotel_products!!.size)
            }


            for (index in 0 until size) {
                rooms = hotels.hotel_products!![index]
                if (rooms != null && rooms.product_id != 0) {

                    // In collapsed mode an unset count is seeded from calcMaxCount and written
                    // into the bean, so later rebinds keep it. For example, roomIndex 3 with
                    // inventory 5 gives ceil(1.5) = 2 rooms. In other cases, rows with zero
                    // selected are skipped. A seeded value of 0 (roomIndex 0 or no inventory)
                    // still shows a row with 0.
                    if (hotels.roomSizeFlag == 0 && rooms.select_num == 0) {
                        selectNum = calcMaxCount(roomIndex, rooms.inventory)
                        rooms.select_num = selectNum
                    } else {
                        selectNum = rooms.select_num
                        if (rooms.select_num == 0) {
                            continue
                        }
                    }
                    val itemHotelRoomView = View.inflate(context, R.layout.order_day_hotel_room, null) as View
                    val room_name = itemHotelRoomView.find<TextView>(R.id.room_name) //房间名称
                    val view_room_change_num = itemHotelRoomView.find<ChangeNumView>(R.id.change_num_view)//ChangeNumView

                    room_ll.addView(itemHotelRoomView)
                    if (!TextUtils.isEmpty(rooms.product_name)) {
                        room_name.text = rooms.product_name
                    }
                    if (!TextUtils.isEmpty(rooms.breakfast_name)) {
                        // The breakfast name is appended in brackets after the room name.
                        room_name.append("（" + rooms.breakfast_name + "）")
                    }
                    view_room_change_num.setNumAndText(selectNum, "")

                    // Add is disabled once the count reaches inventory.
                    updateAddButton(selectNum, rooms.inventory, view_room_change_num)
                    val roomlister = ItemClickListener(rooms, orderDayIndex, itemHotelRoomViews.size, type_hotel)
                    // This hotel's position among the shown hotels is stored as roomPosition and
                    // later picks this hotel's group in refreshRoomButtons.
                    view_room_change_num.setOnChangeNumClickListener(roomlister)
                    hotelRoomViews.add(view_room_change_num)
                }
            }
            // Reduce buttons are set across the whole group at once rather than per row, so the
            // last selected room cannot be reduced to zero.
            refreshButtonStates(hotelRoomViews)

        }
        itemHotelRoomViews.add(hotelRoomViews)
    }

    /**
     * Shows either all sights (showSightSizeFlag 1) or only the first one, skipping null, zero-id
     * and deleted ones, then may append a button. forumIndex and formIndex are the adult and child
     * ticket defaults used by addSightTickets.
     */
    private fun addSightViews(orderDay: SightListState, order_sight_ll: LinearLayout,
                              date: String, orderDayIndex: Int,
                              forumIndex: Int, formIndex: Int) {

        if (orderDay.sights != null) {
            var sightsFlag = 0
            var sights: SightBean?
            val size: Int
            if (orderDay.showSightSizeFlag == 1) {
                size = orderDay.sights!!.size
            } else {
                size = Math.min(1, orderDay.sights!!.size)
            }
            for (sightIndex in 0 until size) {
                sights = orderDay.sights!![sightIndex]
                if (sights != null && sights.sight_id != 0 && sights.isDeleted != 1) {
                    sightsFlag++
                    addSights(orderDay, sights, orderDayIndex, forumIndex, formIndex, order_sight_ll,
                            date, sightIndex, type_sight)
                }
            }
            //默认情况下，设置一下景点展开状态
            if (orderDay.showSightSizeFlag == 0) {
                // initSightSizeFlag is recomputed only in collapsed mode: 1 for a single sight, 2
                // for several. An empty list keeps its earlier value.
                if (orderDay.sights!!.size == 1) {
                    orderDay.initSightSizeFlag = 1
                } else if (orderDay.sights!!.size > 1) {
                    orderDay.initSightSizeFlag = 2
                }
            }

            // With one sight and none shown, a lone button replaces the container's first child.
            // With several sights a button is always appended; when none were shown it also drops
            // the first child and hides its top line. Either button reports onSightListClick with
            // the whole sight list, because its id is left_btn and its type is sight.
            if (orderDay.initSightSizeFlag == 1) {
                if (sightsFlag == 0) {
                    val view_recommend = View.inflate(context, R.layout.order_day_btn, null)
                    val sight_recommend_tv = view_recommend.find<TextView>(R.id.left_btn)
                    order_sight_ll.addView(view_recommend)
                    order_sight_ll.removeViewAt(0)
                    sight_recommend_tv.text = "添加景点门票"
                    val sightclick = ItemClickListener(date, orderDay.step, orderDay.sights, orderDayIndex,
                        type_sight)
                    sight_recommend_tv.setOnClickListener(sightclick)
                }
            } else if (orderDay.initSightSizeFlag == 2) {
                val view_recommend = View.inflate(context, R.layout.order_day_btn, null)
                val sight_recommend_tv = view_recommend.find<TextView>(R.id.left_btn)
                val topLineView = view_recommend.findViewById<ImageView>(R.id.top_line_iv)
                order_sight_ll.addView(view_recommend)
                if (sightsFlag == 0) {
                    order_sight_ll.removeViewAt(0)
                    sight_recommend_tv.text = "添加景点门票"
                    topLineView.visibility = View.GONE
                } else {
                    sight_recommend_tv.text = "查看更多门票"
                    topLineView.visibility = View.VISIBLE
                }
                val sightclick = ItemClickListener(date, orderDay.step, orderDay.sights, orderDayIndex,
                    type_sight)
                sight_recommend_tv.setOnClickListener(sightclick)
            }
        }
    }

    /**
     * Sights reuse the hotel card layout, so the hotel ids here hold sight data. Clicks on
     * sight_ll arrive in onClick under R.id.hotel_ll with type_sight and are routed to
     * onSightClick.
     */
    private fun addSights(orderDay: SightListState, sights: SightBean, orderDayIndex: Int,
                          forumIndex: Int, formIndex: Int, order_sight_ll: LinearLayout,
                          date: String, sightIndex: Int, pararmType: Int) {

        val view_sight = View.inflate(context, R.layout.order_day_hotel, null)
        val sight_ll = view_sight.find<LinearLayout>(R.id.hotel_ll) //景点布局
        val sight_name = view_sight.find<TextView>(R.id.hotel_name) //景点名称
        val sight_grade = view_sight.find<TextView>(R.id.hotel_grade) //景点等级
        val item_image_iv = view_sight.find<SimpleDraweeView>(R.id.item_image_iv) // 图片
        val room_ll = view_sight.find<LinearLayout>(R.id.room_ll) // 试下房间布局
        val cancel_iv = view_sight.find<ImageView>(R.id.cancel_iv) // 删除按钮
        order_sight_ll.addView(view_sight)
        sight_name.text = sights.sight_name
        if (!TextUtils.isEmpty(sights.level_desc)) {
            sight_grade.visibility = View.VISIBLE
            sight_grade.text = sights.level_desc
        }
        item_image_iv.setImageURI(sights.image_url)

        if (sight_deletable == 1) {
            cancel_iv.visibility = View.VISIBLE
        } else {
            cancel_iv.visibility = View.GONE
        }
        // The delete listener stores forumIndex and formIndex as itemIndex and subIndex so
        // performDeleteSight can redraw with the same defaults.
        addSightTickets(orderDay, sights, room_ll, forumIndex, formIndex)

        val cancelLister = ItemClickListener(orderDay, order_sight_ll, date, orderDayIndex,
                forumIndex, formIndex, sights, type_sight)
        cancel_iv.setOnClickListener(cancelLister)

        val sightclick = ItemClickListener(date, orderDay.step, sights, orderDayIndex,
                sightIndex, pararmType)
        sight_ll.setOnClickListener(sightclick)
    }

    /**
     * sightRefreshFlag decides each ticket's count. With 0, counts are reset from the party sizes:
     * adult tickets get forumIndex, child tickets get formIndex, and any other type gets their sum
     * (2 and 1 give 2, 1 and 3). With 1 or 2, stored counts are kept and zero rows are hidden. Any
     * other value, such as the 3 set after a deletion, keeps stored counts and shows zero rows
     * too.
     */
    private fun addSightTickets(orderDay: SightListState, sights: SightBean,
                                room_ll: LinearLayout, forumIndex: Int, formIndex: Int) {
        if (sights.sight_products != null) {

            for (ticketsIndex in 0 until sights.sight_products!!.size) {
                val rooms = sights.sight_products!![ticketsIndex]
                if (rooms != null && rooms.product_id != 0) {

                    when {
                        orderDay.sightRefreshFlag == 1 || orderDay.sightRefreshFlag == 2 -> {
                            if (rooms.select_num == 0) {
                                continue
                            }
                        }
                        orderDay.sightRefreshFlag == 0 -> {
                            if (TextUtils.equals(rooms.ticket_type, "TICKET_ADULT")) {
                                rooms.select_num = forumIndex
                            } else if (TextUtils.equals(rooms.ticket_type, "TICKET_CHILDREN")) {
                                rooms.select_num = formIndex
                            } else {
                                rooms.select_num = forumIndex + formIndex
                            }
                        }
                    }
                    val itemHotelRoomView = View.inflate(context, R.layout.order_day_hotel_room, null)
                    val room_name = itemHotelRoomView.find<TextView>(R.id.room_name) //景点套票名称
                    val view_room_change_num = itemHotelRoomView.find<ChangeNumView>(R.id.change_num_view)//ChangeNumView

                    room_ll.addView(itemHotelRoomView)
                    room_name.text = rooms.product_name
                    var selectNum = rooms.select_num
                    view_room_change_num.setNumAndText(selectNum, "")
                    // Sight rows only guard against going below zero; add has no upper bound.
                    updateReduceButton(selectNum, view_room_change_num)
                    // Both indices are 0 because sight counters are never looked up in
                    // hotelRoomViews.
                    val roomlister = ItemClickListener(rooms, 0, 0, type_sight)
                    view_room_change_num.setOnChangeNumClickListener(roomlister)
                }

            }
        }
    }


    /**
     * The count is capped at inventory, so with 2 of 2 selected a tap stays at 2. The add state is
     * updated, then this hotel's room group is re-evaluated so reduce buttons on sibling rooms
     * follow the new totals, and finally the listener is told of the change.
     */
    private fun increaseHotelNum(b: ItemClickListener, view: View, rooms: ProductCategory) {
        val changeNumView = view as ChangeNumView
        val maxCount = rooms.inventory
        var selectNum = rooms.select_num
        selectNum = Math.min(selectNum + 1, maxCount)
        rooms.select_num = selectNum
        changeNumView.setNumAndText(rooms.select_num, "")
        updateAddButton(selectNum, maxCount, changeNumView)
        refreshRoomButtons(b.position, b.roomPosition)

        if (listener != null) {
            listener!!.onDayChanged()
        }
    }

    /**
     * Does nothing at zero. Add is re-enabled by updateAddButton once the count is below
     * inventory. The reduce buttons come from the group refresh rather than from
     * updateReduceButton.
     */
    private fun decreaseHotelNum(b: ItemClickListener, view: View, rooms: ProductCategory) {
        val changeNumView = view as ChangeNumView
        val maxCount = rooms.inventory
        var selectNum = rooms.select_num
        if (selectNum > 0) {
            selectNum -= 1
            rooms.select_num = selectNum
            changeNumView.setNumAndText(rooms.select_num, "")
            updateAddButton(selectNum, maxCount, changeNumView)
            refreshRoomButtons(b.position, b.roomPosition)

            if (listener != null) {
                listener!!.onDayChanged()
            }
        }
    }

    /**
     * Sight counts have no cap; the new count is stored on the bean before the view is redrawn.
     */
    private fun increaseSightNum(b: ItemClickListener, view: View, rooms: ProductCategory) {
        val changeNumView = view as ChangeNumView
        var selectNum = rooms.select_num

        // 设置界面
        selectNum += 1 //当前选择数量
        rooms.select_num = selectNum
        changeNumView.setNumAndText(rooms.select_num, "")
        updateReduceButton(selectNum, changeNumView)

        if (listener != null) {
            listener!!.onDayChanged()
        }
    }

    /**
     * Taps at zero are ignored, so the stored count never goes negative.
     */
    private fun decreaseSightNum(b: ItemClickListener, view: View, rooms: ProductCategory) {
        val changeNumView = view as ChangeNumView
        var selectNum = rooms.select_num
        if (selectNum > 0) {

            // 数据
            selectNum -= 1 //当前选择数量
            rooms.select_num = selectNum

            // 设置界面
            changeNumView.setNumAndText(rooms.select_num, "")
            updateReduceButton(selectNum, changeNumView)

            if (listener != null) {
                listener!!.onDayChanged()
            }
        }
    }


    /**
     * One class serves every clickable part: each constructor fills only the fields its view
     * needs, and type picks hotel or sight handling. Cards, buttons and delete icons go through
     * onClick by view id, while room and ticket counters go through onAddClick and onReduceClick.
     */
    inner class ItemClickListener : View.OnClickListener, ChangeNumView.OnNumChangeListener {
        var type: Int = 0
        var day: Int = 0
        /**
         * Index of the day in the bound list.
         */
        var position: Int? = null
        /**
         * date and sights are set only by the navigation constructors, and startDate only by the
         * delete constructors. Each handler reads only the fields its listener's constructor set.
         */
        lateinit var date: String
        var sightPosition: Int? = null
        /**
         * Hotel group index for room counters, or hotel list index for card and button clicks.
         */
        var roomPosition: Int? = null
        var itemIndex: Int = 0
        var subIndex: Int = 0

        var orderDayBean: SightListState? = null
        var hotelParent: LinearLayout? = null
        var sightParent: LinearLayout? = null
        lateinit var startDate: String
        var hotelsBean: HotelBean? = null
        lateinit var sights: MutableList<SightBean>
        var productBean: ProductCategory? = null
        var sightsBean: SightBean? = null

        /**
         * Used for a hotel delete icon; itemIndex carries the room-count default.
         */
        constructor(orderDayBean: SightListState, hotelParent: LinearLayout, startDate: String,
                    position: Int, itemIndex: Int, hotelsBean: HotelBean, type: Int) {
            this.orderDayBean = orderDayBean
            this.hotelParent = hotelParent
            this.startDate = startDate
            this.position = position
            this.itemIndex = itemIndex
            this.hotelsBean = hotelsBean
            this.type = type
        }

        /**
         * Used for a sight delete icon; itemIndex and subIndex carry the adult and child ticket
         * defaults.
         */
        constructor(orderDayBean: SightListState, sightParent: LinearLayout, startDate: String,
                    position: Int, itemIndex: Int, subIndex: Int, sightsBean: SightBean, type: Int) {
            this.orderDayBean = orderDayBean
            this.sightParent = sightParent
            this.startDate = startDate
            this.position = position
            this.itemIndex = itemIndex
            this.subIndex = subIndex
            this.sightsBean = sightsBean
            this.type = type
        }

        /**
         * Used for the sight list button appended after the sight rows.
         */
        constructor(date: String, day: Int, sights: MutableList<SightBean>, position: Int, type: Int) {
            this.date = date
            this.day = day
            this.sights = sights
            this.position = position
            this.type = type
        }

        /**
         * Used for a room or ticket counter.
         */
        constructor(productBean: ProductCategory, position: Int, roomPosition: Int, type: Int) {
            this.productBean = productBean
            this.position = position
            this.roomPosition = roomPosition
            this.type = type
        }

        /**
         * Used for a hotel card, its buttons, or the button shown when no hotel remains (the hotel
         * may then be null).
         */
        constructor(date: String, day: Int, hotelsBean: HotelBean?, position: Int, roomPosition: Int,
                    type: Int) {
            this.date = date
            this.day = day
            this.hotelsBean = hotelsBean
            this.position = position
            this.roomPosition = roomPosition
            this.type = type
        }

        /**
         * Used for a sight card; its list index is kept as sightPosition.
         */
        constructor(date: String, day: Int, sightsBean: SightBean, position: Int, sightPosition: Int, type: Int) {
            this.date = date
            this.day = day
            this.sightsBean = sightsBean
            this.position = position
            this.sightPosition = sightPosition
            this.type = type
        }

        /**
         * Dispatch is by the clicked view's id, so a click on any view not listed here does
         * nothing.
         */
        override fun onClick(view: View?) {

            when (view?.id) {
                R.id.hotel_ll -> if (type == type_hotel) {
                    if (listener != null) {
                        listener!!.onHotelDetail(date, day, hotelsBean, position, roomPosition)
                    }
                } else {
                    if (listener != null) {
                        listener!!.onSightClick(date, day, sightsBean, position, sightPosition)
                    }
                }
                R.id.left_btn -> if (type == type_hotel) {
                    if (listener != null) {
                        listener!!.onHotelClick(date, day, hotelsBean, position, roomPosition)
                    }
                } else {
                    if (listener != null) {
                        listener!!.onSightListClick(date, day, sights, position)
                    }
                }
                // right_btn asks for hotel detail with the scheme flag set, whatever the type.
                R.id.right_btn -> {
                    if (listener != null) {
                        listener!!.onHotelDetail(date, day, hotelsBean, position, roomPosition, true)
                    }
                }

                // Both deletions go through a dialog that is shown only once.
                R.id.cancel_iv -> if (type == type_hotel) {//删除酒店
                    deleteHotel(this)
                } else {//删除景点
                    deleteSight(this)
                }
            }
        }

        /**
         * productBean is set by the counter constructor, which is the only one registered with
         * setOnChangeNumClickListener.
         */
        override fun onAddClick(view: View) {

            if (type == type_hotel)
                increaseHotelNum(this, view, productBean!!)
            else if (type == type_sight)
                increaseSightNum(this, view, productBean!!)

        }

        override fun onReduceClick(view: View) {
            if (type == type_hotel)
                decreaseHotelNum(this, view, productBean!!)
            else if (type == type_sight)
                decreaseSightNum(this, view, productBean!!)
        }

    }

    /**
     * The dialog appears only while the stored flag is true, which is its default. The flag is
     * cleared right after showing, before the user answers, so later deletions go straight to
     * performDeleteHotel. When the dialog shows, the deletion runs only from its positive button.
     */
    private fun deleteHotel(b: ItemClickListener) {
        if (shared.getBooleanWithDefault("DELETE_HOTEL_DIALOG", true)) {
            val dialog = CommonDialog(context).builder()
            dialog.setMessage("您需要订购酒店房间，还可以添加奧", true).setPositiveButton("知道了") {
                performDeleteHotel(b)
            }.show()
            shared.putBoolean("DELETE_HOTEL_DIALOG", false)
        } else
            performDeleteHotel(b)

    }

    /**
     * Marks the hotel deleted in the data, keeps the container's first child, drops all hotel rows
     * and rebuilds them. The rebuilt rows skip the deleted hotel.
     */
    private fun performDeleteHotel(b: ItemClickListener) {
        b.hotelsBean?.isDeleted = 1
        val view = b.hotelParent?.getChildAt(0)
        b.hotelParent?.removeAllViews()
        b.hotelParent?.addView(view)
        //重新绘制试图
        addHotelViews(b.orderDayBean!!, b.hotelParent!!, b.startDate, b.position!!, b.itemIndex)
        // addHotelViews appended the new room groups at the end; this moves them into this day's
        // slot. For example, with three days and a deletion on day index 1, the list grows to
        // four, then the last entry is removed and placed at index 1, leaving three.
        hotelRoomViews[b.position!!] = hotelRoomViews.removeAt(hotelRoomViews.size - 1)
        if (listener != null)
            listener!!.onDayChanged()
    }

    private fun deleteSight(b: ItemClickListener) {
        if (shared.getBooleanWithDefault("DELETE_SIGHT_DIALOG", true)) {
            val dialog = CommonDialog(context).builder()
            dialog.setMessage("您需要订购景点门票，还可以添加奧", true).setPositiveButton("知道了") {
                performDeleteSight(b)
            }.show()
            shared.putBoolean("DELETE_SIGHT_DIALOG", false)
        } else
            performDeleteSight(b)

    }

    /**
     * Setting sightRefreshFlag to 3 makes addSightTickets keep the counts already chosen instead
     * of resetting them. As with hotels, the first child survives and the rows are rebuilt without
     * the deleted sight. Sights have no counter index to realign.
     */
    private fun performDeleteSight(b: ItemClickListener) {
        b.orderDayBean?.sightRefreshFlag = 3
        b.sightsBean?.isDeleted = 1
        val view = b.sightParent?.getChildAt(0)
        b.sightParent?.removeAllViews()
        b.sightParent?.addView(view)
        //重新绘制试图
        addSightViews(b.orderDayBean!!, b.sightParent!!, b.startDate, b.position!!, b.itemIndex, b.subIndex)
        if (listener != null)
            listener!!.onDayChanged()

    }


    /**
     * Add is enabled only while selectNum is below maxCount, so with inventory 0 it starts
     * disabled.
     */
    private fun updateAddButton(selectNum: Int, maxCount: Int, view_room_change_num: ChangeNumView) {
        if (selectNum >= maxCount) {
            view_room_change_num.setAddBtnEnable(false)
        } else {
            view_room_change_num.setAddBtnEnable(java.lang.Boolean.TRUE!!)
        }
    }

    private fun updateReduceButton(selectNum: Int, view_room_change_num: ChangeNumView) {
        if (selectNum <= 0) {
            view_room_change_num.setReduceBtnEnable(false)
        } else {
            view_room_change_num.setReduceBtnEnable(java.lang.Boolean.TRUE!!)
        }
    }

    /**
     * Looks up the day's entry, then the hotel group. Any exception, such as an index out of range
     * or a null position, is swallowed and the buttons keep their state.
     */
    private fun refreshRoomButtons(position: Int?, roomPosition: Int?) {
        try {
            val itemHotelRoomViews = hotelRoomViews[position!!]
            val hotelRoomViews = itemHotelRoomViews[roomPosition!!]
            refreshButtonStates(hotelRoomViews)
        } catch (e: Exception) {
        }
    }

    /**
     * Counts rooms with at least one selected. If at most one has, reduce is enabled only where
     * the count exceeds one, so the last selected room cannot go to zero: [1,0] disables both and
     * [2,0] enables the first. With two or more selected, every nonzero row may reduce, so [1,1]
     * enables both.
     */
    private fun refreshButtonStates(hotelRoomViews: List<ChangeNumView>?) {
        if (hotelRoomViews == null)
            return
        var nonZeroCount = 0
        for (j in hotelRoomViews.indices) {
            val itemHotelRoomView = hotelRoomViews[j]
            if (itemHotelRoomView.num >= 1) {
                nonZeroCount++
            }
        }

        if (nonZeroCount <= 1) {
            for (k in hotelRoomViews.indices) {
                val itemHotelRoomView = hotelRoomViews[k]
                if (itemHotelRoomView.num <= 1) {
                    itemHotelRoomView.setReduceBtnEnable(false)
                } else {
                    itemHotelRoomView.setReduceBtnEnable(java.lang.Boolean.TRUE!!)
                }

            }
        } else {
            for (k in hotelRoomViews.indices) {
                val itemHotelRoomView = hotelRoomViews[k]
                if (itemHotelRoomView.num >= 1) {
                    itemHotelRoomView.setReduceBtnEnable(java.lang.Boolean.TRUE!!)
                } else {
                    itemHotelRoomView.setReduceBtnEnable(false)
                }

            }
        }
    }

    /**
     * 构造每日行程信息，方便使用
     */
    private fun buildOrderDays(bu: PackageInfoResult?): MutableList<SightListState>? {
        // Returns null when there is no package, no trips, or an empty trip list.
        if (bu == null || bu.trips == null || bu.trips!!.size == 0)
            return null
        val result = java.util.ArrayList<SightListState>()

        var orderDay: SightListState
        var trip: TripDay
        // Each trip becomes one day. The first trip_hotels entry and the first trip_sights entry
        // with the same step supply its lists, and a day with no match gets null, which the view
        // treats as having no block.
        for (index in 0 until bu.trips!!.size) {
            orderDay = SightListState()
            trip = bu.trips!![index]
            orderDay.step = trip.step
            orderDay.description = trip.title

            var has = false
            if (bu.trip_hotels != null) {
                for (j in bu.trip_hotels!!.indices) {
                    val hotel = bu.trip_hotels!![j]
                    if (trip.step == hotel.step) {
                        orderDay.hotels = hotel.hotels
                        has = true
                        break
                    }
                }
            }
            if (!has) {
                orderDay.hotels = null
            }

            has = false
            if (bu.trip_sights != null) {
                for (s in bu.trip_sights!!.indices) {
                    val sight = bu.trip_sights!![s]
                    if (trip.step == sight.step) {
                        orderDay.sights = sight.sights
                        has = true
                        break
                    }
                }
            }
            if (!has) {
                orderDay.sights = null
            }
            result.add(orderDay)
        }
        return result
    }

    /**
     * Callbacks from the view. The click callbacks carry the day's date string, its step, the bean
     * and indices, and onDayChanged fires after any count change or deletion.
     */
    interface OnDayChangeListener {
        fun onSightClick(date: String, day: Int, sightsBean: SightBean?, index: Int?, position: Int?)

        fun onSightListClick(date: String, day: Int, sight: MutableList<SightBean>, index: Int?)


        fun onHotelClick(date: String, day: Int, hotel: HotelBean?, index: Int?, position: Int?)

        fun onHotelDetail(date: String, day: Int, hotel: HotelBean?, index: Int?, position: Int?,
                          scheme: Boolean = false)

        fun onDayChanged()
    }

    companion object {

        /**
         * Rounds half of dayCount up, then caps the result at max: 5 and 10 give 3, 4 and 1 give
         * 1, and a dayCount of 0 gives 0.
         */
        fun calcMaxCount(dayCount: Int, max: Int): Int {
            val count = ceil(dayCount * 1.0 / 2).toInt()
            return minOf(count, max)
        }
    }

}
