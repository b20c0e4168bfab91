/*
 * Shows a pager of coupon lists in one of two modes, chosen by whether the "FROM_FLAG" intent
 * extra is empty. With no flag it builds three status pages (unused, used, overdue), and the
 * bottom button opens a redeem dialog. The code typed there goes to the unused-page fragment,
 * which reports counts, errors and resets back through a listener. With a flag it splits the
 * passed usable coupons into single-select and multi-select groups and seeds each fragment with
 * the preselected ids; the bottom button then returns the chosen ids with result code 999. The
 * listeners in initListeners attach only if initViews has already created the fragments.
 */
package com.valsatro.zijiayou.travel.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.baidu.mobstat.StatService
import com.valsatro.zijiayou.R
import com.valsatro.zijiayou.travel.adapter.CouponAdapter
import com.valsatro.zijiayou.travel.ui.fragment.CouponsFragment
import com.valsatro.zijiayou.travel.widget.GeneralButton
import com.ixvevik.sineo.library.adapter.MyFragmentAdapter
import com.ixvevik.sineo.library.base.BaseActivity
import com.ixvevik.sineo.library.bean.CouponBean
import com.ixvevik.sineo.library.city.WebViewParams
import com.ixvevik.sineo.library.util.ApiEnvironment
import com.ixvevik.sineo.library.util.CommonUtils
import com.ixvevik.sineo.library.util.FileUtils
import com.ixvevik.sineo.library.util.LogUtil
import com.ixvevik.sineo.library.util.TextValidator
import com.ixvevik.sineo.library.widget.CouponInputDialog
import kotlinx.android.synthetic.main.activity_coupons_manage.*

@SuppressLint("SetTextI18n")
class CouponsManageActivity : BaseActivity(), View.OnClickListener {

    // Null or empty means the coupon list mode; any other value means the order-payment selection
    // mode, and every mode branch below tests it with TextUtils.isEmpty.
    private var fromFlag: String? = null

    companion object {
        private var TAG = "CouponsManageActivity"

        /**
         * Offscreen page limit in list mode, matching its three pages; the selection-mode limit
         * below is used when there are at most two pages.
         */
        private var defaultOffscreenLimit = 3

        private var flaggedOffscreenLimit = 2

    }
    // Missing extras come back as null and stay null; the casts are unchecked, so the element
    // types are not verified here.
    private fun loadIntentParams() {
        fromFlag = intent.getStringExtra("FROM_FLAG")
        LogUtil.log("$TAG --- fromFlag: $fromFlag")
        usableCoupons = intent?.getSerializableExtra("COUPON_PARAM_AVAI_COUPONS") as List<CouponBean>?
        LogUtil.log("$TAG --- usableCoupons: $usableCoupons")
        selectedCoupons = intent?.getSerializableExtra("COUPON_PARAM_SELECTED_COUPONS") as ArrayList<String>?
        LogUtil.log("$TAG --- defSelectedCoupon: $selectedCoupons")
    }

    // Reading the extras here makes fromFlag and the coupon lists available to the other set-up
    // methods, as long as the layout id is requested before them.
    override fun getLayoutId(): Int {
        loadIntentParams()
        return R.layout.activity_coupons_manage
    }

    override fun initViews() {

        couponsViewPager.offscreenPageLimit = if (TextUtils.isEmpty(fromFlag)) { defaultOffscreenLimit } else { flaggedOffscreenLimit }

        val adapter = MyFragmentAdapter(supportFragmentManager)

        couponsViewPager.adapter = if (TextUtils.isEmpty(fromFlag)) {
            setupDefaultCouponFragments(adapter)
        } else {
            // A null coupon list becomes empty, which leaves a single, empty rebate page and no
            // cash page.
            bindCouponFragmentsWithSelection(adapter, usableCoupons?: ArrayList())
        }
    }

    override fun initData() {
        tbTitle.text = "优惠券"
        titleText?.text = "使用规则"
    }

    override fun initListeners() {
        titleText.setOnClickListener(this)
        unusedBtn.setOnClickListener(this)
        usedBtn.setOnClickListener(this)
        overdueBtn.setOnClickListener(this)
        rebateBtn.setOnClickListener(this)
        cashBtn.setOnClickListener(this)

        bottomBtn.setCallBack(object : GeneralButton.ButtonCallback {

            override fun onRightIcon() {
            }

            override fun onCancel() {
            }

            override fun onSubmit() {

                //列表界面submit是兑换优惠券
                if (TextUtils.isEmpty(fromFlag)) {
                    showCouponInputDialog()
                    return
                }

                //订单支付界面submit是确定选择优惠券
                val rebateSelected = rebateFragment?.getSelectedCouponIds() ?: ArrayList()
                LogUtil.log("rebateSelected --- $rebateSelected")
                val cashSelected = cashFragment?.getSelectedCouponIds() ?: ArrayList()
                LogUtil.log("cashSelected --- $cashSelected")
                // Cleared first so the result holds only the current picks, with rebate ids ahead
                // of cash ids.
                resultCoupons.clear()
                if (!CommonUtils.isListEmpty(rebateSelected)) { resultCoupons.addAll(rebateSelected) }
                if (!CommonUtils.isListEmpty(cashSelected)) { resultCoupons.addAll(cashSelected) }
                LogUtil.log("${TAG} --- setResult : $resultCoupons")
                intent.putExtra("COUPON_SELECTED_RESULT", resultCoupons)
                // The ids are written into this activity's own launching intent, which is then
                // returned as the result data.
                setResult(999, intent)
                finish()
            }

            override fun onLeftIcon() {
            }
        })

        // unusedFragment is created only in list mode, so in selection mode this listener is never
        // set.
        unusedFragment?.setListener(object : CouponsFragment.OnCountChangeListener {

            override fun onCountsChanged(unusedCount: Int, usedCount: Int, overdueCount: Int) {
                val grey = android.support.v4.content.ContextCompat.getColor(this@CouponsManageActivity, R.color.color_grey_a3)
                val unusedText = "未使用($unusedCount)"
                // Index 3 is where the bracketed count starts after the three-character label, so
                // only the count is greyed. For example, "未使用(12)" has length 7, so characters 3
                // to 7 are coloured.
                unusedBtn.text = TextValidator.createColorSpan(unusedText, grey, 3, unusedText.length)

                val usedText =  "已使用($usedCount)"
                usedBtn.text = TextValidator.createColorSpan(usedText, grey, 3, usedText.length)

                val overdueText =  "已过期($overdueCount)"
                overdueBtn.text = TextValidator.createColorSpan(overdueText, grey, 3, overdueText.length)
            }

            override fun onMessage(msg: String) {
                couponInputDialog?.setErrorText(msg)
            }

            // Closes the redeem dialog when the fragment asks for a reset; messages from onMessage
            // instead stay shown in the dialog.
            override fun onReset() {
                couponInputDialog?.dismiss()
            }
        })

        // cashFragment exists only in selection mode when at least one multi-select coupon was
        // passed.
        cashFragment?.setSelectionListener(object : CouponsFragment.OnCashCountListener {

            override fun onCashCountChanged(count: Int) {
                cashBtn.text = "现金券 $count/5"
            }
        })
    }

    override fun initPresenter() {

        radioGroupForManage.visibility = if (TextUtils.isEmpty(fromFlag)) {

            //优惠券列表界面显示（可管理优惠券）
            View.VISIBLE
        } else {

            //订单支付界面隐藏（不可管理优惠券）
            View.GONE
        }

        // multiSelectCoupons is filled in bindCouponFragmentsWithSelection, so the group is shown
        // only if that ran earlier and found at least one multi-select coupon.
        radioGroupForBook.visibility = if (TextUtils.isEmpty(fromFlag) || CommonUtils.isListEmpty(multiSelectCoupons)) {

            //优惠券列表页面隐藏（不需要多选）
            View.GONE
        } else {

            //订单支付界面显示（需要多选）
            View.VISIBLE
        }

        //优惠券list界面下使用“兑换”文字
        if (TextUtils.isEmpty(fromFlag)) { bottomBtn.setSubmitText("兑换") } else {

            //订单支付界面使用“确定”
            bottomBtn.setSubmitText("确定")
        }

        // Starts visible because the first page in list mode is the unused page.
        setBottomButtonVisible(true)
    }

    override fun onClick(view: View?) {
        // The page indexes follow the order in which fragments were added: unused, used, overdue
        // in list mode, and rebate, cash in selection mode. In list mode the bottom button shows
        // only on the unused page.
        when (view?.id){

            R.id.title_text -> {
                showUseRuleWebView()
            }

            R.id.unusedBtn -> {
                StatService.onEvent(this, "coupon_unused", "coupon_unused")
                setBottomButtonVisible(true)
                couponsViewPager.currentItem = 0
            }

            R.id.usedBtn -> {
                StatService.onEvent(this, "coupon_used", "coupon_used")
                setBottomButtonVisible(false)
                couponsViewPager.currentItem = 1
            }

            R.id.overdueBtn -> {
                StatService.onEvent(this, "coupon_expired", "coupon_expired")
                setBottomButtonVisible(false)
                couponsViewPager.currentItem = 2
            }

            R.id.rebateBtn -> {
                couponsViewPager.currentItem = 0
            }

            R.id.cashBtn -> {
                // Page 1 exists only when a cash fragment was added; otherwise the pager has just
                // one page.
                couponsViewPager.currentItem = 1
            }

            else -> { }
        }
    }

    private var unusedFragment: CouponsFragment? = null
    private var usedFragment: CouponsFragment? = null
    private var overdueFragment: CouponsFragment? = null
    private var rebateFragment: CouponsFragment? = null
    private var cashFragment: CouponsFragment? = null

    private var couponInputDialog: CouponInputDialog? = null
    private var usableCoupons: List<CouponBean>? = null
    private var selectedCoupons: ArrayList<String>? = null
    private var singleSelectCoupons: ArrayList<CouponBean> = ArrayList()
    private var multiSelectCoupons: ArrayList<CouponBean> = ArrayList()
    private var resultCoupons: ArrayList<String> = ArrayList()

    // A coupon goes to the single-select group only when multi_select is exactly 0; null or any
    // other value puts it in the multi-select group. Each group gets its own fragment, preselected
    // with the matching ids from selectedCoupons.
    private fun bindCouponFragmentsWithSelection(adapter: MyFragmentAdapter, coupons: List<CouponBean>): MyFragmentAdapter {

        //分类
        singleSelectCoupons.clear()
        multiSelectCoupons.clear()
        coupons.forEach {
            if (it.multi_select != null && it.multi_select == 0) {
                singleSelectCoupons.add(it)
            } else {
                multiSelectCoupons.add(it)
            }
        }

        //init tab title
        var multiSelectedCount = 0
        (selectedCoupons?: ArrayList<String>()).forEach {select ->
            multiSelectCoupons.filter { flt -> TextUtils.equals(select, flt.id) } .forEach {_ ->
                multiSelectedCount++
            }
        }
        // The count is the number of (selected id, multi-select coupon) pairs with equal ids. For
        // example, selected ["a","b"] with a multi-select coupon "a" gives "现金券 1/5"; a repeated
        // selected id is counted once for each time it appears.
        cashBtn.text = "现金券 $multiSelectedCount/5"

        //单选优惠券
        rebateFragment = CouponsFragment()
        val rbBundle = Bundle()
        rbBundle.putInt("STATUS_TYPE", CouponAdapter.MODE_SINGLE)
        rbBundle.putSerializable("usableCoupons", singleSelectCoupons)
        // Keeps the selected ids that match a single-select coupon, in the order of
        // selectedCoupons.
        val rbSelections: ArrayList<String> = ArrayList()
        (selectedCoupons?: ArrayList<String>()).forEach { select ->
            singleSelectCoupons.filter { flt -> TextUtils.equals(flt.id, select) }.forEach { _ ->
                rbSelections.add(select)
            }
        }
        rbBundle.putSerializable("defSelectedCoupon", rbSelections)
        rebateFragment?.arguments = rbBundle
        adapter.addFragment(rebateFragment)

        //多选优惠券
        if (!CommonUtils.isListEmpty(multiSelectCoupons)) {
            cashFragment = CouponsFragment()
            val csBundle = Bundle()
            csBundle.putInt("STATUS_TYPE", CouponAdapter.MODE_MULTIPLE)
            csBundle.putSerializable("usableCoupons", multiSelectCoupons)
            val csSelections: ArrayList<String> = ArrayList()
            (selectedCoupons?: ArrayList<String>()).forEach { select ->
                multiSelectCoupons.filter { flt -> TextUtils.equals(flt.id, select) }.forEach { _ ->
                    csSelections.add(select)
                }
            }
            csBundle.putSerializable("defSelectedCoupon", csSelections)
            cashFragment?.arguments = csBundle
            adapter.addFragment(cashFragment)
        }
        return adapter
    }

    // The three fragments differ only in STATUS_TYPE. Their add order fixes the page indexes 0, 1
    // and 2 that onClick uses.
    private fun setupDefaultCouponFragments(adapter: MyFragmentAdapter): MyFragmentAdapter {

        unusedFragment = CouponsFragment()
        val unusedBundle = Bundle()
        unusedBundle.putInt("STATUS_TYPE", CouponAdapter.TYPE_UNUSED)
        unusedFragment?.arguments = unusedBundle

        usedFragment = CouponsFragment()
        val usedBundle = Bundle()
        usedBundle.putInt("STATUS_TYPE", CouponAdapter.TYPE_USED)
        usedFragment?.arguments = usedBundle
        overdueFragment = CouponsFragment()

        val overdueBundle = Bundle()
        overdueBundle.putInt("STATUS_TYPE", CouponAdapter.TYPE_OVERDUE)
        overdueFragment?.arguments = overdueBundle

        adapter.addFragment(unusedFragment)
        adapter.addFragment(usedFragment)
        adapter.addFragment(overdueFragment)

        return adapter
    }

    // The analytics event depends on the mode. The WebView cache is cleared before the rule page
    // opens, and the page address is the environment's web base URL plus a fixed path.
    private fun showUseRuleWebView () {

        if (TextUtils.isEmpty(fromFlag)) {
            StatService.onEvent(this, "coupon_list_rule", "coupon_list_rule")
        } else {
            StatService.onEvent(this, "coupon_use_rule", "coupon_use_rule")
        }
        FileUtils.clearWebViewCache(this)
        val params = WebViewParams()
        params.title = "使用规则"
        params.url = ApiEnvironment.getWebBaseUrl() + "agreement/use_rule"
        params.setNeedProgressBar(true)
        params.setNeedShareButton(false)
        params.setImageUrl("")
        params.description = ""

        val intent = Intent(this@CouponsManageActivity, GeneralWebViewActivity::class.java)
        intent.putExtra("WEBVIEWCONFIG", params)
        startActivity(intent)
    }

    private fun setBottomButtonVisible(visible: Boolean) {
        bottomBtn.visibility = if (visible) { View.VISIBLE } else { View.GONE }
    }

    // A new dialog is created on each redeem tap and replaces the stored reference, so later
    // onMessage and onReset calls reach only the newest one.
    private fun showCouponInputDialog() {
        couponInputDialog = CouponInputDialog(this@CouponsManageActivity)
        couponInputDialog?.setSureOnclickListener(object : CouponInputDialog.CouponSubmitListener {
            override fun onSubmit(couponNum: String) {
                // The let only guards against a missing unused fragment. The fragment handles the
                // exchange and answers through onMessage or onReset.
                unusedFragment?.let { unusedFragment?.exchangeCoupon(couponNum) }
            }
        })

        couponInputDialog?.setCancelOnclickListener(object : CouponInputDialog.CouponCancelListener {
            override fun onCancel() {
                couponInputDialog?.dismiss()
            }
        })

        couponInputDialog?.show()
    }

}
