/*
 * Shows one tab of coupons, either fetched page by page from the server or taken from the fragment
 * arguments, and lets the user pick coupons and redeem a code. The arguments read in getLayoutId
 * set statusType, which drives the rest: values below 3 fetch through CouponPresenter into
 * couponListener, and other values show the passed-in list through showCoupons. Server pages build
 * up in usableCoupons, which the adapter shares, and page tracks the next page to ask for. Taps
 * update selectedCouponIds together with the adapter's own selection, and results go out through
 * OnCountChangeListener and OnCashCountListener.
 */
package com.valsatro.zijiayou.travel.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.zijiayou.R
import com.valsatro.zijiayou.travel.adapter.CouponAdapter
import com.ixvevik.sineo.library.api.CouponPresenter
import com.ixvevik.sineo.library.base.BaseFragment
import com.ixvevik.sineo.library.callback2.ResultCallback
import com.ixvevik.sineo.library.bean.CouponActiveRequest
import com.ixvevik.sineo.library.bean.CouponBean
import com.ixvevik.sineo.library.bean.CouponRequest
import com.ixvevik.sineo.library.bean.CouponsResult
import com.ixvevik.sineo.library.data.bean.ExchangeResult
import com.ixvevik.sineo.library.util.CommonUtils
import com.ixvevik.sineo.library.util.TextValidator
import com.ixvevik.sineo.library.util.UserInfoStore
import com.ixvevik.sineo.library.widget.MySwipeRefreshLayout
import com.ixvevik.sineo.library.widget.WKNoDataView
import java.util.ArrayList
import java.util.Arrays

class CouponsFragment : BaseFragment(), EasyRecyclerViewHolder.OnItemClickListener {

    /**
     * Read from the STATUS_TYPE argument and used three ways: sent as the request status, passed
     * to CouponAdapter, and compared with the adapter's mode and type constants. One value
     * therefore controls fetching, selection and the empty-state title.
     */
    private var statusType: Int = 0
    /**
     * Next page to request, starting at 1. It advances only after a non-empty page arrives, and a
     * refresh or a successful exchange resets it to 1.
     */
    private var page: Int = 1

    private var listener: OnCountChangeListener? = null
    /**
     * Told the new count after every tap on an available row in multiple mode.
     */
    private var selectionListener: OnCashCountListener? = null

    private var adapter: CouponAdapter? = null
    /**
     * Backing list handed to the adapter with setData. Page 1 replaces its contents and later
     * pages append to it. It stays null until initPresenter runs, unless the arguments supplied
     * one.
     */
    private var usableCoupons: ArrayList<CouponBean>? = null
    //默认已选
    private var defSelectedCoupons: ArrayList<String>? = null
    //已选择条目
    private var selectedCouponIds = ArrayList<String>()

    //优惠券页面
    private val couponListener = object : ResultCallback {
        // A failed fetch leaves the list and page unchanged and shows the network-error empty
        // view.
        override fun onError(i: Int) {
            hideLoading()
            (rootView.findViewById(R.id.refreshLayout) as MySwipeRefreshLayout).stopRefreshing()
            (rootView.findViewById(R.id.refreshLayout) as MySwipeRefreshLayout).disableLoadMore()
            showError(i)
            setEmptyState(true, networkErrorType)
        }

        override fun onSuccess(bean: Any?) {
            hideLoading()
            (rootView.findViewById(R.id.refreshLayout) as MySwipeRefreshLayout).stopRefreshing()
            (rootView.findViewById(R.id.refreshLayout) as MySwipeRefreshLayout).disableLoadMore()
            // Assumes the presenter was built with CouponsResult, as requestCoupons does.
            val result = bean as CouponsResult
            // A non-zero code only shows the message. The current list stays, and the empty check
            // below still runs.
            if (result.code != 0) {
                showToast(result.msg)
            } else {
                //获取优惠券数量
                listener?.onCountsChanged(result.unused, result.used, result.expired)

                //展示数据
                if (!CommonUtils.isListEmpty(result.coupons)) {
                    // Page 1 means a fresh load, so old rows are dropped before adding. For
                    // example, two loads of 10 give 20 rows, and a refresh brings it back to 10.
                    if (page == 1) {
                        usableCoupons?.clear()
                        usableCoupons?.addAll(result.coupons ?: ArrayList<CouponBean>())
                        adapter?.setData(usableCoupons)
                    } else {
                        usableCoupons?.addAll(result.coupons ?: ArrayList<CouponBean>())
                        adapter?.setData(usableCoupons)
                    }
                    adapter?.notifyDataSetChanged()
                    // Advanced only on a non-empty page, so an empty later page leaves page as it
                    // was and the next load-more asks for the same page again.
                    page++
                } else {
                    // An empty first page clears the list so stale rows vanish. An empty later
                    // page keeps what is already shown.
                    if (page > 1) {
                        showToast("没有更多了~")
                    } else {
                        usableCoupons?.clear()
                        adapter?.setData(usableCoupons)
                    }
                }
            }
            // Decided from the adapter count rather than from the response, so a rejected response
            // keeps the list visible while rows remain.
            if (adapter?.itemCount == 0) {
                setEmptyState(true, emptyErrorType)
            } else {
                setEmptyState(false, emptyErrorType)
            }
        }

        // Finishes the host activity when the presenter reports completion; any exception from
        // that is ignored.
        override fun onComplete() {
            try {
                activity.finish()
            } catch (e: Exception) {
            }

        }
    }
    //兑换优惠券
    private val exchangeListener = object : ResultCallback {
        override fun onError(i: Int) {
            hideLoading()
            showError(i)
        }

        override fun onSuccess(bean: Any?) {
            hideLoading()
            // Assumes the presenter was built with ExchangeResult, as exchangeCoupon does.
            val result = bean as ExchangeResult
            // On success the selection is cleared in both the adapter and selectedCouponIds so
            // they stay in step. The list then reloads from page 1, and the owner is told to
            // reset.
            if (result.code == 0) {
                //兑换成功
                adapter?.clearSelection()
                selectedCouponIds.clear()
                adapter?.notifyDataSetChanged()
                page = 1
                requestCoupons()

                listener?.onReset()

                showToast("兑换成功")
            } else {
                // Failure messages go to the owner instead of a toast.
                listener?.onMessage(result.msg)
            }
        }

        override fun onComplete() {
            try {
                activity.finish()
            } catch (e: Exception) {
            }
        }
    }

    override fun getLayoutId(): Int {
        // Arguments are read here, so statusType and usableCoupons must be set before
        // initPresenter uses them. A missing argument leaves type 0 and a null list.
        statusType = arguments?.getInt("STATUS_TYPE", 0) ?: 0
        usableCoupons = arguments?.getSerializable("usableCoupons") as ArrayList<CouponBean>?
        defSelectedCoupons = arguments?.getSerializable("defSelectedCoupon") as ArrayList<String>?
        return R.layout.fragment_coupon
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {

    }

    override fun initListeners() {
        adapter?.setOnItemClickListener(this)
        (rootView.findViewById(R.id.refreshLayout) as MySwipeRefreshLayout).setRefreshListener(object : MySwipeRefreshLayout.RefreshListener {
            override fun onRefresh() {
                // Locally supplied lists (statusType 3 or more) cannot be refreshed, so the
                // spinner is just stopped.
                if (statusType < 3) {
                    page = 1
                    requestCoupons()
                } else {
                    (rootView.findViewById(R.id.refreshLayout) as MySwipeRefreshLayout).stopRefreshing()
                }
            }
        })
        (rootView.findViewById(R.id.refreshLayout) as MySwipeRefreshLayout).setMoreListener(object : MySwipeRefreshLayout.LoadMoreListener {
            override fun onLoadMore() {
                // Load-more reuses the current page value, which couponListener advanced after the
                // last non-empty page.
                if (statusType < 3) {
                    requestCoupons()
                } else {
                    (rootView.findViewById(R.id.refreshLayout) as MySwipeRefreshLayout).disableLoadMore()
                }
            }
        })
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initPresenter() {
        // Creates a list when none was passed in, so couponListener's add calls have a target.
        if (usableCoupons == null) {
            usableCoupons = ArrayList()
        }
        (rootView.findViewById(R.id.refreshLayout) as MySwipeRefreshLayout).initFooter()
        adapter = CouponAdapter(activity, statusType)
        val view = rootView.findViewById(R.id.couponRecyclerView) as EasyRecyclerView
        view.setAdapter(adapter)
        // A statusType below 3 fetches from the server. Any other value shows the list from the
        // arguments with its default selection.
        if (statusType < 3) {
            requestCoupons()
        } else {
            showCoupons(usableCoupons ?: ArrayList())
        }
    }

    override fun onItemClick(view: View, i: Int) {
        val item = adapter?.getItem(i) as CouponBean?
        if (item != null) {
            // Only rows whose avai equals 1 respond to taps.
            if (item.avai == 1) {
                // In single mode, tapping the selected coupon deselects it and tapping another
                // replaces the selection, so at most one ID is held.
                if (statusType == CouponAdapter.MODE_SINGLE) {
                    if (selectedCouponIds.contains(item.id.toString())) {
                        selectedCouponIds.remove(item.id.toString())
                    } else {
                        selectedCouponIds.clear()
                        selectedCouponIds.add(item.id.toString())
                    }
                    adapter?.selectItem(i)
                } else if (statusType == CouponAdapter.MODE_MULTIPLE) {
                    // Multiple mode caps the selection at 5. Below the cap a tap toggles. At the
                    // cap a tap can only deselect: with 5 held, tapping a sixth shows a toast and
                    // the count stays 5.
                    if (selectedCouponIds.size < 5) {
                        if (selectedCouponIds.contains(item.id.toString())) {
                            selectedCouponIds.remove(item.id.toString())
                        } else {
                            selectedCouponIds.add(item.id.toString())
                        }
                        adapter?.toggleMultiSelection(i)
                    } else {
                        if (selectedCouponIds.contains(item.id.toString())) {
                            selectedCouponIds.remove(item.id.toString())
                            adapter?.toggleMultiSelection(i)
                        } else {
                            showToast("最多可使用5张现金券哦~")
                        }
                    }
                    // Reported after every tap in multiple mode, including a rejected one.
                    selectionListener?.onCashCountChanged(selectedCouponIds.size)
                }
            }
        }
    }

    /**
     * Each call builds a new presenter wired to couponListener. It asks for AMOUNT and RATIO
     * coupons for the current page, with a page size of 10 and statusType as the status.
     */
    private fun requestCoupons() {
        showLoading()
        val presenter = CouponPresenter(activity, CouponsResult::class.java, couponListener)
        val request = CouponRequest()
        request.user_id = UserInfoStore(activity).getString("ID_KEY")
        request.types = ArrayList<String>(Arrays.asList("AMOUNT", "RATIO"))
        request.page = page
        request.page_size = pageSize
        request.status = statusType
        presenter.fetchCoupons(request)
    }

    fun exchangeCoupon(couponsNumber: String) {
        val userInfo = UserInfoStore(activity)
        if (TextUtils.isEmpty(couponsNumber)) {
            listener?.onMessage("未输入兑换码")
            return
        }
        // Accepts only exactly 8 or exactly 10 letters or digits. "AB12CD34" passes, while a
        // 9-character code or one containing a hyphen is rejected before any request is sent.
        if (!TextValidator.matchesPattern("^[a-zA-Z0-9]{8}$", couponsNumber) && !TextValidator.matchesPattern("^[a-zA-Z0-9]{10}$", couponsNumber)) {
            listener?.onMessage("兑换码错误")
            return
        }
        showLoading()
        // The result arrives in exchangeListener, which reloads the list on success.
        val presenter = CouponPresenter(activity, ExchangeResult::class.java, exchangeListener)
        val request = CouponActiveRequest()
        request.user_id = userInfo.getString("ID_KEY")
        request.couponcode = couponsNumber
        presenter.activateCoupon(request)
    }

    private fun showCoupons(list: ArrayList<CouponBean>) {
        adapter?.setData(list)
        // Puts the default IDs into the selection, so getSelectedCouponIds reflects them before
        // any tap.
        if (!CommonUtils.isListEmpty(defSelectedCoupons)) {
            // Assigns the same list object, so later taps also change defSelectedCoupons.
            selectedCouponIds = defSelectedCoupons ?: ArrayList()
            for (i in list.indices) {
                // Collects every default ID equal to this row's id, and each match selects or
                // toggles the row once. An ID listed twice therefore toggles a multiple-mode row
                // on and then off again.
                val matched = (defSelectedCoupons ?: ArrayList<String>()).filterTo(ArrayList<String>()) { TextUtils.equals(list[i].id, it) }
                for (value in matched) {
                    if (statusType == CouponAdapter.MODE_MULTIPLE) {
                        adapter?.toggleMultiSelection(i)
                    } else {
                        adapter?.selectItem(i)
                    }
                }
            }
        }
        // Uses emptyErrorType, so a local list with no rows shows the empty-coupon view.
        setEmptyState(adapter?.itemCount == 0, emptyErrorType)
    }

    private fun setEmptyState(empty: Boolean, errorType: Int) {
        (rootView.findViewById(R.id.refreshLayout) as MySwipeRefreshLayout).visibility = if (empty) View.GONE else View.VISIBLE
        (rootView.findViewById(R.id.couponNoData) as WKNoDataView ).visibility = if (empty) View.VISIBLE else View.GONE
        // Network errors get their own icon and title. Otherwise the title follows statusType,
        // with generic text for a value that matches no type constant.
        if (errorType == networkErrorType) {
            (rootView.findViewById(R.id.couponNoData) as WKNoDataView).setIcon(R.mipmap.no_network)
            (rootView.findViewById(R.id.couponNoData) as WKNoDataView).setTitle("网络不给力，请重新加载哦~")
        } else {
            (rootView.findViewById(R.id.couponNoData) as WKNoDataView).setIcon(R.mipmap.empty_coupon)
            val title = when (statusType) {
                CouponAdapter.TYPE_UNUSED -> "没有未使用优惠券哦~"
                CouponAdapter.TYPE_USED -> "没有已使用优惠券哦~"
                CouponAdapter.TYPE_OVERDUE -> "没有已过期优惠券哦~"
                else -> "您没有可用的优惠券哦"
            }
            (rootView.findViewById(R.id.couponNoData) as WKNoDataView).setTitle(title)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns the live list, not a copy, so later taps and resets show through it.
     */
    fun getSelectedCouponIds(): ArrayList<String> {
        return selectedCouponIds
    }

    fun setListener(listener: OnCountChangeListener) {
        this.listener = listener
    }

    /**
     * Implemented by the host to receive coupon counts, a reset after a redeemed code, and
     * messages from code validation or a failed exchange.
     */
    interface OnCountChangeListener {
        fun onReset()
        fun onCountsChanged(unused: Int, used: Int, expired: Int)
        fun onMessage(msg: String)
    }

    interface OnCashCountListener {
        fun onCashCountChanged(count: Int)
    }

    fun setSelectionListener(listener: OnCashCountListener) {
        this.selectionListener = listener
    }

    companion object {

        /**
         * Page size sent with every request. The two error types choose what setEmptyState shows.
         */
        private const val pageSize = 10
        private const val networkErrorType = 1
        private const val emptyErrorType = 2
    }
}
