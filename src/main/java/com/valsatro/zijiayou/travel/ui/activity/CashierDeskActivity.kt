/*
 * Runs a checkout screen for one order. It loads the order detail and shows the payment deadline,
 * amount and product, then asks for the user's account balance to decide whether the balance row
 * can be chosen. The user picks WeChat (6), Alipay (7) or balance (8), and submitting sends a
 * payment request. A returned trade number hands off to PayLoadingActivity, whose result starts a
 * status query that fills in the result view; an empty trade number is treated as a finished
 * balance payment. The shared flags resultShown and paySuccess decide what back and the result
 * view's buttons do, and finishPayment routes onward according to whether an intention id was
 * passed.
 */
package com.valsatro.zijiayou.travel.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.mobstat.StatService
import com.valsatro.zijiayou.R
import com.valsatro.zijiayou.travel.request.StepCallback
import com.valsatro.zijiayou.travel.widget.GeneralButton
import com.valsatro.zijiayou.travel.widget.SuccessResultView
import com.ixvevik.sineo.library.api.OrderQueryPresenter
import com.ixvevik.sineo.library.api.PayPresenter
import com.ixvevik.sineo.library.api.UserPresenter
import com.ixvevik.sineo.library.base.BaseActivity
import com.ixvevik.sineo.library.callback2.ResultCallback
import com.ixvevik.sineo.library.bean.AccountBean
import com.ixvevik.sineo.library.bean.OrderGetDetailResult
import com.ixvevik.sineo.library.bean.OrderTravelerListRequest
import com.ixvevik.sineo.library.bean.PayMethod
import com.ixvevik.sineo.library.bean.PayQueryRequest
import com.ixvevik.sineo.library.model.bean.PayQueryResult
import com.ixvevik.sineo.library.bean.PaymentRequest
import com.ixvevik.sineo.library.bean.PaymentResult
import com.ixvevik.sineo.library.bean.LoginInfo
import com.ixvevik.sineo.library.util.SessionUtils
import com.ixvevik.sineo.library.util.TimeFormatUtil
import com.ixvevik.sineo.library.util.DensityUtil
import com.ixvevik.sineo.library.util.PhoneDialogUtil
import com.ixvevik.sineo.library.util.LocalCacheHelper
import com.ixvevik.sineo.library.util.LogUtil
import com.ixvevik.sineo.library.util.UserInfoStore
import com.ixvevik.sineo.library.util.AliPayUtil
import com.ixvevik.sineo.library.widget.dialog.CommonDialog
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_cashier_desk.*
import java.io.Serializable
import java.text.DecimalFormat

/**
 * The activity is itself the click listener, so the three payment rows share one onClick that maps
 * each row to a method code.
 */
class CashierDeskActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the extras under orderIdParamKey; it is sent in both the detail and payment
     * requests and passed on to OrderDetailActivity.
     */
    private var orderId: Int = 0
    /**
     * Holds -1 for none, 6 for WeChat, 7 for Alipay or 8 for balance; initPresenter sets it to 6
     * at startup.
     */
    private var payMethod: Int = -1
    /**
     * Amount in yuan with cents; it stays 0 until the order detail arrives.
     */
    private var totalAmount: Double = 0.0
    /**
     * A whole number taken from the account and compared against totalAmount, so a balance of 58
     * against an amount of 58.5 counts as not enough.
     */
    private var availableBalance = 0
    /**
     * Any value above zero selects the 30-minute deadline, the intention variant of the result
     * view and the route back to CustomProductDetailActivity.
     */
    private var intentionId: Int = 0

    /**
     * Filled from the payment response's tn and sent as out_trade_no when the status is queried.
     */
    private var outTradeNo: String? = null

    private var payFlag: String? = null

    private var wxApi: IWXAPI? = null

    private var submitButton: GeneralButton? = null
    private var resultView: SuccessResultView? = null
    /**
     * True while the result view replaces the cashier content; together with paySuccess it decides
     * what back does.
     */
    private var resultShown: Boolean = false
    private var paySuccess: Boolean = false

    private var timeText: TextView? = null
    private var amountText: TextView? = null
    private var orderIdText: TextView? = null
    private var descText: TextView? = null

    private var contentLayout: LinearLayout? = null
    private var paymentTimeLayout: LinearLayout? = null
    private var paymentDetailLayout: LinearLayout? = null

    private var wechatIcon: ImageView? = null
    private var alipayIcon: ImageView? = null
    private var balanceIcon: ImageView? = null
    private var wechatTitle: TextView? = null
    private var alipayTitle: TextView? = null
    private var balanceTitle: TextView? = null
    private var balanceDescribe: TextView? = null
    private var wechatChecked: ImageView? = null
    private var alipayChecked: ImageView? = null
    private var balanceChecked: ImageView? = null

    private var layoutWechatPay: View? = null
    private var layoutAlipay: View? = null
    private var layoutBalancePay: View? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_cashier_desk
    }

    /**
     * Unlocks the rows and the submit button that requestPayment disabled each time the screen
     * returns, including coming back from PayLoadingActivity.
     */
    override fun onResume() {
        setControlsEnabled(true)
        super.onResume()

    }

    override fun initViews() {
        submitButton = findViewById(R.id.btn_submit_button) as GeneralButton
        resultView = findViewById(R.id.pay_result_view) as SuccessResultView

        contentLayout = findViewById(R.id.linear_content) as LinearLayout

        paymentTimeLayout = findViewById(R.id.linear_payment_time) as LinearLayout
        timeText = findViewById(R.id.tv_payment_time) as TextView
        amountText = findViewById(R.id.tv_payment_amount) as TextView

        paymentDetailLayout = findViewById(R.id.linear_payment_detail) as LinearLayout
        orderIdText = findViewById(R.id.tv_payment_orderid) as TextView
        descText = findViewById(R.id.tv_payment_order_desc) as TextView

        // The three payment rows reuse the same child ids, so every icon, title and check mark is
        // looked up through its own row rather than the whole layout.
        layoutWechatPay = findViewById(R.id.layout_wechatpay)
        wechatIcon = layoutWechatPay?.findViewById(R.id.img_paymethod_icon) as ImageView
        wechatTitle = layoutWechatPay?.findViewById(R.id.tv_paymethod_title) as TextView
        wechatChecked = layoutWechatPay?.findViewById(R.id.img_paymethod_checked) as ImageView

        layoutAlipay = findViewById(R.id.layout_alipay)
        alipayIcon = layoutAlipay?.findViewById(R.id.img_paymethod_icon) as ImageView
        alipayTitle = layoutAlipay?.findViewById(R.id.tv_paymethod_title) as TextView
        alipayChecked = layoutAlipay?.findViewById(R.id.img_paymethod_checked) as ImageView

        layoutBalancePay = findViewById(R.id.layout_balancepay)
        balanceIcon = layoutBalancePay?.findViewById(R.id.img_paymethod_icon) as ImageView
        balanceTitle = layoutBalancePay?.findViewById(R.id.tv_paymethod_title) as TextView
        balanceChecked = layoutBalancePay?.findViewById(R.id.img_paymethod_checked) as ImageView
        balanceDescribe = layoutBalancePay?.findViewById(R.id.tv_paymethod_describe) as TextView

    }

    override fun initListeners() {
        layoutWechatPay?.setOnClickListener(this)
        layoutAlipay?.setOnClickListener(this)
        layoutBalancePay?.setOnClickListener(this)
        submitButton?.setCallBack(object : GeneralButton.ButtonCallback {
            override fun onCancel() {
            }

            override fun onLeftIcon() {
            }

            override fun onRightIcon() {
            }

            // The checks run in order: method chosen, then the WeChat or Alipay app installed;
            // only after all of them pass is the request sent.
            override fun onSubmit() {
                StatService.onEvent(this@CashierDeskActivity, "pay_button","pay_button")

                if (payMethod == -1) {
                    showToast("请选择支付方式")
                    return
                }
                // If wxApi is null, the WeChat install check is skipped and payment goes ahead.
                if (payMethod == 6 && wxApi != null && !wxApi!!.isWXAppInstalled) {
                    showToast("请先安装微信")
                    return
                }
                if (payMethod == 7) {
                    if (!AliPayUtil(this@CashierDeskActivity).isAliPayInstalled()) {
                        showToast("请先安装支付宝")
                        return
                    }
                }
                // 支付信息发送到后台
                requestPayment()
            }
        })
        resultView!!.setListener(resultListener)
    }

    override fun initPresenter() {
        // Creates the WeChat API object used only for the install check on submit.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        tbTitle.text = "收银台"

        if (intent != null) {
            if (intent.extras != null) {
                orderId = intent.extras.getInt(orderIdParamKey)
                payFlag = intent.extras.getString("PAY_FLAG")
                intentionId = intent.extras.getInt("EXTRA_BUNDLE_KEY", 0)
                LogUtil.log("mIntentionId ---------------------->" + intentionId)
            }
        }
        // An order already marked paid skips loading and shows the success result at once; the row
        // labels below are still set behind it.
        if (TextUtils.equals(payFlag,"PAY_ALREADY_SUCCESS")) {
            resultShown = true
            showResultView(true)
            paySuccess = true
            updatePayResultView()
        }else{
            loadOrderDetail()
        }

        wechatTitle?.text = "微信"
        wechatIcon?.setBackgroundResource(R.mipmap.ic_wechatpay)
        alipayTitle?.text = "支付宝"
        alipayIcon?.setBackgroundResource(R.mipmap.ic_alipay)
        balanceTitle?.text = "余额"
        submitButton?.setSubmitText("立即支付")
        // WeChat is preselected, both in payMethod and in its check mark.
        payMethod = 6
        selectPayMethodView(wechatChecked)

    }

    override fun initData() {

    }

    /**
     * Fetches the order by id; the answer goes to orderDetailCallback, which fills the screen and
     * then starts the balance query.
     */
    private fun loadOrderDetail() {
        showLoading()
        val orderTravelerListRequest = OrderTravelerListRequest()
        orderTravelerListRequest.order_id = orderId
        val presenter = OrderQueryPresenter(this, OrderGetDetailResult::class.java, orderDetailCallback)
        presenter.fetchOrderDetail(orderTravelerListRequest)
    }

    /**
     * On completion the screen closes. On failure the loading indicator is hidden and the screen is
     * left as is. A non-zero code shows the server message.
     */
    private var orderDetailCallback: ResultCallback = object : ResultCallback {
        override fun onComplete() {
            finish()
        }

        override fun onError(code: Int) {
            LogUtil.log("getCodeBeanFail" + code)
            hideLoading()
        }

        override fun onSuccess(bean: Any?) {
            hideLoading()
            val orderDetailResult = bean as OrderGetDetailResult
            LogUtil.log("orderDetailResult=" + orderDetailResult.toString())
            if (orderDetailResult.code == 0) {
                showOrderDetailInfo(orderDetailResult)
            } else {
                showToast(orderDetailResult.msg)
            }
        }
    }
   

    private fun showOrderDetailInfo(orderDetailResult: OrderGetDetailResult?) {

        if (orderDetailResult?.status_time != null) {
            val startTime: String
            // Intention orders get 30 minutes from submission; other orders get 2880 minutes, that
            // is 48 hours.
            if (intentionId > 0) {
                startTime = TimeFormatUtil.getTimeAfterMinutes(orderDetailResult.status_time!!.order_submited, 30)
            } else {
                startTime = TimeFormatUtil.getTimeAfterMinutes(orderDetailResult.status_time!!.order_submited, 2880)
            }

            val timeMsg = "请于   " + startTime + " 之前完成支付，超时该订单自动取消"
            val spannableTime = SpannableString(timeMsg)
            // The text starts with two characters and three spaces, so the time begins at index 5.
            // With a 16-character time, indices 5 to 21 turn red.
            spannableTime.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_red_00)), 5, startTime.length + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Replaces the middle space at index 3 with a 10dp square icon aligned to the text
            // baseline.
            spannableTime.setSpan(object : DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
                override fun getDrawable(): Drawable {
                    val drawable = resources.getDrawable(R.mipmap.ic_drawbale_time, null)
                    drawable.setBounds(0, 0, DensityUtil.dp2px(this@CashierDeskActivity, 10f), DensityUtil.dp2px(this@CashierDeskActivity, 10f))
                    return drawable
                }
            }, 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            timeText?.text = spannableTime
        } else {
            // Without status times only the deadline line falls back; the amount, id and name are
            // still filled below.
            timeText?.text = "获取订单提交时间失败"
        }
        // A null amount becomes 0. The amount keeps its cents, which show only when there are
        // any; later checks and the payment request all use this value.
        totalAmount = orderDetailResult?.total_amount ?: 0.0
        amountText?.text = "¥" + DecimalFormat("0.##").format(totalAmount)

        // If the result or its order_id is null, Kotlin's nullable toString puts the text null in
        // the field.
        orderIdText?.text = orderDetailResult?.order_id.toString() + ""

        descText?.text = orderDetailResult?.product_name

        // The balance is asked for only after totalAmount is set, so balanceCallback compares
        // against the real amount.
        queryBalance()
    }

    /**
     * Clears all three marks, then marks the given one; a null view leaves every row unmarked.
     */
    private fun selectPayMethodView(view: ImageView?) {
        wechatChecked?.setBackgroundResource(R.mipmap.pay_unselect)
        alipayChecked?.setBackgroundResource(R.mipmap.pay_unselect)
        balanceChecked?.setBackgroundResource(R.mipmap.pay_unselect)
        if (view != null) {
            view.setBackgroundResource(R.mipmap.pay_select)
        }
    }
    

    /**
     * Rows that setControlsEnabled has disabled do not deliver clicks, so the method cannot change
     * during a pending request.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.layout_wechatpay -> {
                payMethod = 6
                selectPayMethodView(wechatChecked)
            }
            R.id.layout_alipay -> {
                payMethod = 7
                selectPayMethodView(alipayChecked)
            }
            R.id.layout_balancepay -> {
                payMethod = 8
                selectPayMethodView(balanceChecked)
            }
            else -> {
            }
        }
    }
        

    /**
     * On a result that is not a success, back returns to the cashier; after success it leaves
     * through finishPayment; otherwise it asks for confirmation first.
     */
    override fun onBackPressed() {
        if (resultShown && !paySuccess) {
            resultShown = false
            showResultView(false)
        } else if (paySuccess) {
            this.finishPayment()
        } else {
            // Choosing to keep paying only closes the dialog; confirming leaves through
            // finishPayment.
            CommonDialog(this)
                    .builder()
                    .setMessage("您的支付尚未完成，是否要离开收银台？", true)
                    .setNegativeButton("继续支付", View.OnClickListener { })
                    .setPositiveButton("确认离开", object : View.OnClickListener {
                        override fun onClick(view: View) {
                            finishPayment()
                        }
                    })
                    .show()
        }
    }

    private fun requestPayment() {
        // Controls stay locked until the callback re-enables them on error or refusal, or until
        // onResume runs.
        setControlsEnabled(false)
        this.showLoading()
        val presenter = PayPresenter(this, PaymentResult::class.java, payCallback)
        val paymentRequest = PaymentRequest()
        paymentRequest.order_id = orderId
        paymentRequest.pay_method = payMethod
        // The request amount is in cents, so 58.5 is sent as 5850.
        paymentRequest.amount = Math.round(totalAmount * 100).toInt()
        val orderStr: String = ""
        presenter.pay(paymentRequest, orderStr)
    }

    /**
     * A non-empty tn means an external payment must follow in PayLoadingActivity; an empty tn with
     * code 0 means the server settled the order, taken as a balance payment.
     */
    private val payCallback = object : ResultCallback {
        override fun onComplete() {
            finish()
        }

        override fun onError(code: Int) {
            // A transport error unlocks the controls so the user can try again.
            setControlsEnabled(true)
            hideLoading()
            showError(code)
        }

        override fun onSuccess(bean: Any?) {
            hideLoading()
            val paymentResult = bean as PaymentResult
            if (paymentResult.code == 0) {
                if (!TextUtils.isEmpty(paymentResult.tn)) {
                    outTradeNo = paymentResult.tn
                    val payMethod = PayMethod()
                    payMethod.flagType = PayMethod.getZjyPaymentType()
                    payMethod.amount = totalAmount.toInt()
                    payMethod.payMethod = paymentResult.pay_method
                    payMethod.tn = paymentResult.tn
                    payMethod.order_str = paymentResult.order_str
                    
                    val intent = Intent(this@CashierDeskActivity, PayLoadingActivity::class.java)
                    intent.putExtra(PayMethod.getLoadingEntityTag(), payMethod as Serializable)
                    // Request code 100 is not checked on return; onActivityResult reads the result
                    // from the returned extras.
                    startActivityForResult(intent, 100)
                    overridePendingTransition(0, 0)
                } else {
                    // 账户余额支付成功
                    resultShown = true
                    showResultView(true)
                    paySuccess = true
                    updatePayResultView()
                }
            } else {
                showToast(paymentResult.msg)
                setControlsEnabled(true)
            }
        }
    }

    /**
     * A return without data or extras does nothing here; the controls were already unlocked by
     * onResume.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (intent != null && intent.extras != null) {
            this.handlePayResult(intent.extras.getInt(PayLoadingActivity.resultCodeKey), intent.extras.getString(PayLoadingActivity.resultMsgKey))
        }
    }

    /**
     * 控制支付方式选择栏和发起支付按钮的enable
     */
    private fun setControlsEnabled(enabled: Boolean) {
        layoutWechatPay?.isEnabled = enabled
        layoutAlipay?.isEnabled = enabled
        // 账户余额不少于支付金额时，方可被点击
        if (availableBalance >= totalAmount) {
            layoutBalancePay?.isEnabled = enabled
        }
        submitButton?.isEnabled = enabled
    }

    /**
     * When not logged in no query is made, and the balance row and its text are left untouched.
     */
    private fun queryBalance() {
        if (SessionUtils.isLoggedIn(UserInfoStore(this))) {
            val presenter = UserPresenter(this@CashierDeskActivity, LoginInfo::class.java, balanceCallback)
            presenter.fetchUserDetail()
        }
    }

    /**
     * Sets colour and icon along with the row's enabled state, so the look matches whether it can
     * be tapped.
     */
    private fun setBalanceOptionEnabled(enabled: Boolean) {
        if (enabled) {
            balanceTitle?.setTextColor(ContextCompat.getColor(this, R.color.color_black_1C))
            balanceIcon?.setBackgroundResource(R.mipmap.ic_balancepay)
        } else {
            balanceTitle?.setTextColor(ContextCompat.getColor(this, R.color.color_grey_91))
            balanceIcon?.setBackgroundResource(R.mipmap.ic_unbalancepay)
        }
        layoutBalancePay?.isEnabled = enabled
    }

    private val balanceCallback = object : ResultCallback {
        override fun onComplete() {
            finish()
        }

        override fun onError(code: Int) {
            // A failed query shows the balance as zero and not enough.
            setBalanceOptionEnabled(false)
            balanceDescribe?.text = "(¥0可用，余额不足)"
        }

        override fun onSuccess(bean: Any?) {
            val result = bean as LoginInfo
            // Resets to the not-enough state first, so a non-zero code or a missing account leaves
            // the row disabled.
            setBalanceOptionEnabled(false)
            balanceDescribe?.text = "(¥0可用，余额不足)"
            if (result.code == 0 && result.account != null) {
                val account: AccountBean = result.account
                availableBalance = account.available_amount
                // With 100 available and 58.5 due the row is enabled and shows 100 available; with
                // 50 it stays disabled and shows 50 as not enough.
                if (availableBalance < totalAmount) {
                    setBalanceOptionEnabled(false)
                    balanceDescribe?.text = "(¥" + account.available_amount + "可用，余额不足)"
                } else {
                    setBalanceOptionEnabled(true)
                    balanceDescribe?.text = "(¥" + account.available_amount + "可用)"
                }
            }
        }
    }

    /**
     * Identifies the payment by the phone number stored under USER_PHONE_KEY, the trade number
     * kept from the payment response and the selected method.
     */
    private fun queryPayStatus() {
        val presenter = PayPresenter(this, PayQueryResult::class.java, payStatusCallback)

        val userInfoStore = UserInfoStore(this)
        val payQueryRequest = PayQueryRequest()
        payQueryRequest.uid = userInfoStore.getString("USER_PHONE_KEY")
        payQueryRequest.out_trade_no = outTradeNo
        payQueryRequest.pay_method = payMethod

        presenter.queryPayment(payQueryRequest)
    }

    /**
     * SUCCESS marks the payment done and updates the result view, and FAIL shows the failure
     * state; any other status leaves the view as it was.
     */
    private val payStatusCallback = object : ResultCallback {
        override fun onComplete() {
            finish()
        }

        override fun onError(code: Int) {
            showError(code)
        }

        override fun onSuccess(bean: Any?) {
            val paymentQueryResult = bean as PayQueryResult
            if (paymentQueryResult.code == 0) {
                when (paymentQueryResult.status) {
                    "SUCCESS" -> {
                        paySuccess = true
                        updatePayResultView()
                    }
                    "FAIL" -> resultView?.showPayFail()
                }
            } else {
                showToast(paymentQueryResult.msg)
            }
        }
    }
    

    /**
     * The message is shown as a toast for every result. Only the success code opens the result
     * view and confirms with the server; other codes leave the cashier visible with its controls
     * unlocked.
     */
    private fun handlePayResult(resultCode: Int, msg: String?) {
        setControlsEnabled(true)
        if (resultCode == PayLoadingActivity.resultSuccessCode) {
            resultShown = true
            this.showResultView(true)
            queryPayStatus()
        }
        LogUtil.log("pay result  ------- " + msg)
        showToast(msg)
    }
    

    /**
     * Swaps the cashier content and the result view and changes the title to match, so only one of
     * them is visible at a time.
     */
    private fun showResultView(show: Boolean) {
        if (show) {
            resultView?.setVisibility(View.VISIBLE)
            contentLayout?.setVisibility(View.GONE)
            tbTitle.text = "支付"
        } else {
            resultView?.setVisibility(View.GONE)
            contentLayout?.setVisibility(View.VISIBLE)
            tbTitle.text = "收银台"
        }
    }
    
    /**
     * Step one leaves through finishPayment, step two opens TravelMainActivity with a CallBack
     * extra and closes this screen, and step three dials the service phone.
     */
    private val resultListener = object : StepCallback {
        override fun onStepOne() {
            finishPayment()
        }

        override fun onStepTwo() {
            val intent = Intent(this@CashierDeskActivity, TravelMainActivity::class.java)
            intent.putExtra("CallBack","CallBack")
            startActivity(intent)
            finish()
        }

        override fun onStepThree() {
            PhoneDialogUtil.callServicePhone(this@CashierDeskActivity)
        }
    }
    

    private fun finishPayment() {
        val bundle = Bundle()
        // Intention orders return to the custom product detail; every other order opens its order
        // detail with the order id and a success marker.
        if (intentionId > 0) {
            val intent = Intent(this@CashierDeskActivity, CustomProductDetailActivity::class.java)
            intent.putExtra("INTENTION_ID", intentionId)
            startActivity(intent)
        } else {
                try {
                    bundle.putInt("order_id",orderId)
                    bundle.putString("Pay_Succ","Pay_Succ")
                } catch (e: Exception) {
                    LogUtil.log("Exception ="+e.toString())
                }
            
               // Sets ORDER_NEED_REFRESH in the local cache before the order detail is opened.
               LocalCacheHelper(this@CashierDeskActivity).putBoolean("ORDER_NEED_REFRESH", true)
               startActivityWithExtras(bundle, OrderDetailActivity::class.java)
        }
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
        // Reports RESULT_OK to the caller on every exit through this method, whether the payment
        // finished or the user chose to leave.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun updatePayResultView() {
        // The result view's success state is chosen by the flow: 1 for intention orders, 0
        // otherwise.
        if (intentionId > 0){
            resultView?.setPaySuccess(1)
        }else{
            resultView?.setPaySuccess(0)
        }
    }

    companion object {

        /**
         * Extra key under which callers pass the order id read in initPresenter.
         */
        var orderIdParamKey  = "ORDER_ID_PARAM"
    }
}
