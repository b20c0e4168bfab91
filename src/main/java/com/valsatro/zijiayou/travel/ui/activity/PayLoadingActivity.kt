/*
 * Shows a loading screen while a payment runs through the channel picked by the PayMethod's code,
 * then returns the outcome to the caller. Outcomes arrive by three routes: a WXPay broadcast, the
 * OrderPayHelper callback, or onActivityResult carrying pay_result. Each route ends in
 * finishWithResult, which puts a result code and message into the reply intent. The receiver is
 * registered in onStart and unregistered in onDestroy, and back presses are ignored so the screen
 * stays up until a result comes in.
 */
package com.valsatro.zijiayou.travel.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import com.valsatro.zijiayou.R
import com.ixvevik.sineo.library.base.BaseActivity
import com.ixvevik.sineo.library.bean.PayMethod
import com.ixvevik.sineo.library.callback.StringCallback
import com.ixvevik.sineo.library.util.ApiEnvironment
import com.ixvevik.sineo.library.util.LogUtil
import com.ixvevik.sineo.library.util.OrderPayHelper
import com.ixvevik.sineo.library.util.PayUtil
import com.unionpay.UPPayAssistEx

/**
 * 支付加载界面
 */

class PayLoadingActivity : BaseActivity() {

    /**
     * Extra keys and result codes the caller reads from the returned intent: 1 means success and 2
     * means failure.
     */
    companion object {
        var resultCodeKey: String = "RESULT_CODE"
        var resultMsgKey: String = "RESULT_MSG"
        var resultSuccessCode: Int = 1
        var resultFailCode: Int = 2
    }

    /**
     * Last outcome text, shared by the broadcast, callback and activity-result paths before
     * finishing.
     */
    private var payMessage: String = ""

    override fun getLayoutId(): Int = R.layout.activity_pay_loading

    override fun initViews() {
    }

    override fun initData() {
    }

    override fun initListeners() {
    }

    /**
     * Left empty so back does nothing; the screen only closes through finishWithResult.
     */
    override fun onBackPressed() {
    }

    override fun initPresenter() {
        // The caller must pass a PayMethod under this tag; the non-null cast gives no fallback.
        val method: PayMethod = intent?.extras?.getSerializable(PayMethod.getLoadingEntityTag()) as PayMethod
        val profile = method.flagType
        LogUtil.log("flagType  ---- $profile")
        val type = method.payMethod

        if (type == PayMethod.getPayMethodCode5()) {
            try {
                // Exceptions from the UnionPay launch are only logged, so the loading screen stays
                // open without a result.
                UPPayAssistEx.startPay(this, null, null, method.tn, ApiEnvironment.platformCode)
            } catch (e: Exception) {
                LogUtil.log("UnionPay Crash --- " + e.toString())
            }

        } else if (type == PayMethod.getPayMethodCode6()) {
            PayUtil.startPay(this, method.tn, profile)

        } else if (type == PayMethod.getPayMethodCode7()) {
            val callback = OrderPayHelper(this)
            callback.setPayCallback(paymentCallback)
            callback.pay(method.order_str)

        } else if (type == PayMethod.getPayMethodCode8()) {

        } else {
            return
        }
    }

    override fun onStart() {
        super.onStart()

        showLoading()
        registerPayReceiver()
    }

    override fun onDestroy() {
        unregisterReceiver(payResultReceiver)
        super.onDestroy()
    }

    private fun registerPayReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.valsatro.monkeyking.WXPay")
        // Only broadcasts sent from this app are delivered.
        registerAppReceiver(payResultReceiver, filter)
    }

    private val payResultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.valsatro.monkeyking.WXPay") {
                // A missing extra defaults to 2 and is treated as failure; any value other than 1
                // or 2 is ignored and the screen keeps loading.
                val payResult = intent.getIntExtra("com.valsatro.monkeyking.WXPay", 2)
                payMessage = intent.getStringExtra("WECHAT_PAY_RESULTS_MSG") ?: ""
                when (payResult) {
                    1 -> finishWithResult(resultSuccessCode, payMessage)
                    2 -> finishWithResult(resultFailCode, payMessage)
                }
            }
        }
    }

    private val paymentCallback = object : StringCallback {
        override fun onResult(s: String) {
            payMessage = if (TextUtils.equals(s, "8000"))
                "支付结果确认中"
            else
                "取消支付"
            finishWithResult(resultFailCode, payMessage)
        }

        override fun onFailure(s: String) {
            payMessage = "支付成功"
            finishWithResult(resultSuccessCode, payMessage)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data == null || data.extras == null) {
            return
        }

        if (data.extras?.containsKey("pay_result") == false) {
            return
        }

        val result = data.extras?.getString("pay_result") ?: return

        // The pay_result value is matched ignoring case. Cancel reports the failure code with its
        // own message, and any other value leaves the screen open.
        if (result.equals("success", ignoreCase = true)) {
            payMessage = "支付成功"
            finishWithResult(resultSuccessCode, payMessage)
        } else if (result.equals("fail", ignoreCase = true)) {
            payMessage = "支付失败"
            finishWithResult(resultFailCode, payMessage)
        } else if (result.equals("cancel", ignoreCase = true)) {
            payMessage = "取消支付"
            finishWithResult(resultFailCode, payMessage)
        } else {
            return
        }
    }

    /**
     * The activity result is always RESULT_OK, so success or failure travels only in the
     * RESULT_CODE extra. A successful payment yields RESULT_CODE 1, and a failed or cancelled one
     * yields 2.
     */
    private fun finishWithResult(resultCode: Int, message: String) {
        hideLoading()

        val intent = Intent()
        intent.putExtra(resultCodeKey, resultCode)
        LogUtil.log("pay result code ----- $resultCode")
        intent.putExtra(resultMsgKey, message)
        LogUtil.log("pay result message ----- $message")
        setResult(RESULT_OK, intent)
        finish()
    }
}
