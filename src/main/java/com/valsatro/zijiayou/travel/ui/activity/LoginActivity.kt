/*
 * Signs a user in either with a phone number plus an SMS or voice verification code, or through
 * WeChat authorization. Phone login checks both fields, clears wxUser and sends a LoginRequest
 * built from the text fields. WeChat login starts authorization through WxLoginHelper and receives
 * the code via the WxCallbackManager listener. WxAuthCallback exchanges that code for a
 * WeChatUserDetail and checks its binding; exist > 0 opens BindPhoneActivity (request 10),
 * otherwise login goes on at once. The shared wxUser field decides which fields buildLoginRequest
 * fills, so it must be set or cleared before doLogin. On success LoginResultCallback stores the
 * login data, returns RESULT_OK, broadcasts and finishes.
 */
package com.valsatro.zijiayou.travel.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.valsatro.zijiayou.R
import com.valsatro.zijiayou.travel.jpush.PushTagManager
import com.valsatro.zijiayou.travel.request.WechatCallback
import com.valsatro.zijiayou.travel.request.WxCallbackManager
import com.ixvevik.sineo.library.api.LoginPresenter
import com.ixvevik.sineo.library.api.SmsPresenter
import com.ixvevik.sineo.library.api.ThirdPartyPresenter
import com.ixvevik.sineo.library.base.BaseActivity
import com.ixvevik.sineo.library.city.BaseResult
import com.ixvevik.sineo.library.bean.LoginInfo
import com.ixvevik.sineo.library.bean.LoginRequest
import com.ixvevik.sineo.library.bean.ThirdPartyCheckRequest
import com.ixvevik.sineo.library.bean.zjy.ThirdPartyCheckResult
import com.ixvevik.sineo.library.bean.ThirdPartyPlatform
import com.ixvevik.sineo.library.bean.zjy.WeChatUserDetail
import com.ixvevik.sineo.library.callback2.ResultCallback
import com.ixvevik.sineo.library.callback.ObjectCallback
import com.ixvevik.sineo.library.util.ApiEnvironment
import com.ixvevik.sineo.library.util.ChannelUtil
import com.ixvevik.sineo.library.util.SessionUtils
import com.ixvevik.sineo.library.util.TextValidator
import com.ixvevik.sineo.library.util.UserInfoStore
import com.ixvevik.sineo.library.util.WxLoginHelper
import com.ixvevik.sineo.library.widget.ButtonCountDownTimer
import com.ixvevik.sineo.library.widget.dialog.CommonDialog
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_login.*
import java.io.Serializable

/**
 * 登录
 */
class LoginActivity : BaseActivity(), View.OnClickListener {

    /**
     * Remembers which code type the pending request asked for, because SmsCodeCallback only learns
     * the outcome later and needs it to choose between the SMS countdown and the voice-call
     * dialog.
     */
    private var requestType: Int = 0
    private var wxHelper: WxLoginHelper? = null
    private var wxApi: IWXAPI? = null
    /**
     * Null means a phone login; non-null makes buildLoginRequest use the WeChat profile. It is set
     * by WxAuthCallback or onActivityResult and cleared by the login button.
     */
    private var wxUser: WeChatUserDetail? = null
    private var wxAuthManager: WxCallbackManager? = null
    //接口请求标识，防止重复点击
    private var isRequesting = false

    /**
     * Each callback is created once and reused for every presenter call; as inner classes they
     * read and write this activity's views and fields.
     */
    private val smsCallback = SmsCodeCallback()
    private val wxAuthCallback = WxAuthCallback()
    private val bindCallback = BindCheckCallback()
    private val loginCallback = LoginResultCallback()

    companion object {
        private val TYPE_SMS = 0
        private var TYPE_VOICE = 1

        /** 授权失败的提示*/
        private var authFailureText = "授权失败"
        /** 授权成功的提示*/
        private val unusedMessage = "授权成功"

        fun getSmsType() = TYPE_SMS

        fun getVoiceType() = TYPE_VOICE

        fun getAuthFailureMessage() = authFailureText

        // For the SMS type (0), a 60-second timer ticking every 1000 ms runs over both code
        // buttons. For any other type, a dialog first says the code will come as a phone call, and
        // the timer runs over the voice button only. In both cases the voice button is revealed
        // and the code field takes focus.
        fun startCountdown(context: Context, requestCode: Int, smsCode: Button,
                           voiceCode: Button, etSmsCode: EditText) {
            if (requestCode == getSmsType()) {
                ButtonCountDownTimer(smsCode, voiceCode, 60 * 1000L, 1000L).start()
            } else {
                CommonDialog(context).builder()
                        .setMessage("语音验证码将以来电的形式提示，请稍后注意接听", true)
                        .setPositiveButton("我知道了", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                            }
                        }).show()
                ButtonCountDownTimer(voiceCode, 60 * 1000L, 1000L).start()
            }
            voiceCode.visibility = View.VISIBLE
            etSmsCode.isFocusable = true
            etSmsCode.isFocusableInTouchMode = true
            etSmsCode.requestFocus()
        }
    }

    override fun getLayoutId() = R.layout.activity_login

    override fun initViews() {
    }

    override fun initData() {
        tbTitle.text = "登录"
    }

    /**
     * The suppression covers reading line1Number, which Android lint flags as a hardware
     * identifier.
     */
    @SuppressLint("HardwareIds")
    override fun initListeners() {
        etPhone.addTextChangedListener(PhoneTextWatcher(etPhone))
        etSmsCode?.addTextChangedListener(PhoneTextWatcher(etSmsCode))
        smsCode.setOnClickListener(this)
        voiceCode.setOnClickListener(this)
        login.setOnClickListener(this)
        wxLogin.setOnClickListener(this)

        // Registers on the shared WxCallbackManager the listener that receives the WeChat
        // authorization result; onDestroy removes it again.
        wxAuthManager?.setListener(object : WechatCallback {

            // A non-empty code is exchanged for user details through wxHelper, which reports to
            // wxAuthCallback. An empty code only shows the failure text.
            override fun onWechatCode(code: String) {
                if (!TextUtils.isEmpty(code)) {
                    // 授权成功
                    hideLoading()
                    wxHelper?.loginWithCode(code, wxAuthCallback)
                } else {
                    // 授权失败
                    showToast(getAuthFailureMessage())
                }
            }

            // Any other WeChat response just dismisses the loading indicator that startWxLogin
            // showed.
            override fun onWechatResponse(resp: BaseResp) {
                hideLoading()
            }
        })
        //获取手机号码
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Reading line1Number can throw SecurityException without phone-state permission; it is
        // caught and the field stays empty. A value of "+86" followed by 11 digits is entered as
        // just the 11 digits.
        try {
            val phoneNo = telephonyManager.line1Number
            if (!TextUtils.isEmpty(phoneNo)) {
                etPhone.setText(phoneNo.replace("+86", ""))
                etSmsCode.hasFocus()
            }
        } catch (e: SecurityException) {
        }
    }

    override fun initPresenter() {
        // Asks for READ_SMS with request code 1 only when it is not already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_SMS), 1)
        }

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        wxHelper = WxLoginHelper(this)
        wxAuthManager = WxCallbackManager.getInstance()

        val blue = ContextCompat.getColor(this, R.color.color_blue_b6d3)
        val voiceCodeString = voiceCode.text.toString()
        // Colors the voice button text blue from index 11 to the end, so the first 11 characters
        // keep their default color.
        voiceCode.text = TextValidator.createColorSpan(voiceCodeString, blue, 11, voiceCodeString.length)

        val agreementString = agreement.text.toString()
        val intent = Intent(this, GeneralWebViewActivity::class.java)
        // The last 11 characters of the agreement text become a blue clickable span. It opens
        // GeneralWebViewActivity with the given title and the web base URL plus "agreement/user".
        // The transparent highlight hides the press background, and LinkMovementMethod is needed
        // for the span to receive clicks.
        agreement.text = TextValidator.createClickableSpan(agreementString, blue, agreementString.length - 11,
                agreementString.length, "示例旅行用户协议", ApiEnvironment.getWebBaseUrl() + "agreement/user", intent, "WEBVIEWCONFIG", this)
        agreement.highlightColor = ContextCompat.getColor(this, android.R.color.transparent)
        agreement.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 按下button的点击事件
     */
    override fun onClick(v: View?) {
        // The TextValidator checks return true when input is rejected, which stops the click.
        // Clearing wxUser before doLogin makes the request use the phone and code fields.
        when (v?.id) {
            R.id.smsCode -> requestCode(getSmsType())
            R.id.voiceCode -> requestCode(getVoiceType())
            R.id.login -> {
                if (TextValidator.checkPhoneRequired(this, etPhone.text.toString())) {
                    return
                }
                if (TextValidator.checkCodeInput(this, etSmsCode.text.toString())) {
                    return
                }
                wxUser = null
                doLogin()
            }
            R.id.wxLogin -> startWxLogin()
        }
    }

    /**
     * 更换手机号码图标
     */
    private fun updatePhoneIcon(editable: Editable?) {
        // The code button is enabled once the phone text reaches 11 characters. Comparing
        // constantState with the normal icon swaps to the pressed icon only once, and clearing the
        // field restores the normal icon.
        smsCode.isEnabled = editable.toString().length >= 11
        if (TextUtils.isEmpty(etPhone.text.toString())) {
            icPhone.setBackgroundResource(R.mipmap.ic_phone_normal)
        } else {
            val myDrawable = icPhone.background
            val normalState = resources.getDrawable(R.mipmap.ic_phone_normal, null).constantState
            if (myDrawable.constantState == normalState) {
                icPhone.setBackgroundResource(R.mipmap.ic_phone_press)
            }
        }
    }

    /**
     * 更换短信验证码图标
     */
    private fun updateSmsIcon(editable: Editable?) {
        // Login is enabled when the code has at least 4 characters and the phone field is
        // non-empty. This only runs when the code field changes, not when the phone field does.
        login.isEnabled = editable.toString().length > 3 && !TextUtils.isEmpty(etPhone.text.toString())
        if (TextUtils.isEmpty(etSmsCode.text.toString())) {
            icSms.setBackgroundResource(R.mipmap.ic_sms_normal)
        } else {
            val myDrawable = icSms.background
            val normalState = resources.getDrawable(R.mipmap.ic_sms_normal, null).constantState
            if (myDrawable.constantState == normalState) {
                icSms.setBackgroundResource(R.mipmap.ic_sms_press)
            }
        }
    }

    /**
     * 设置按钮可点击
     */
    private fun setButtonClickable(i: Int) {
        // Type 0 re-enables the SMS button; any other value re-enables the voice button.
        if (i == getSmsType()) {
            smsCode.isClickable = true
        } else {
            voiceCode.isClickable = true
        }
    }

    /**
     * 获取验证码
     */
    private fun requestCode(code: Int) {
        // On a rejected phone number, the pressed button is made clickable again and nothing is
        // sent. isRequesting then blocks further taps until SmsCodeCallback clears it.
        if (TextValidator.checkPhoneRequired(this, etPhone.text.toString())) {
            setButtonClickable(code)
            return
        }
        if (isRequesting) {
            return
        } else {
            isRequesting = true
        }

        // requestType is saved before sending, so the reply is matched to this request's type.
        requestType = code
        SmsPresenter(this, BaseResult::class.java, smsCallback).sendVerifyCode(etPhone.text.toString(), code)
    }

    /**
     * 开始微信登录
     */
    private fun startWxLogin() {
        // Requires wxApi from initPresenter. The loading shown here is hidden by the WeChat
        // listener or by onResume.
        if (wxApi?.isWXAppInstalled!!) {
            // 微信已安装，可进行授权
            showLoading()
            wxHelper?.startAuth(wxApi)
        } else {
            // 微信未安装
            showToast("请先安装微信")
        }
    }

    /**
     * 检查微信是否已绑定手机
     */
    private fun checkWxBinding(user: WeChatUserDetail?) {
        // Sends openid, unionid and the WEIXIN platform type; BindCheckCallback decides between
        // binding and direct login.
        val presenter = ThirdPartyPresenter(this, ThirdPartyCheckResult::class.java, bindCallback)
        val request = ThirdPartyCheckRequest().apply {
            openid = user?.openid
            unionid = user?.unionid
            type = ThirdPartyPlatform.WEIXIN.typeName
        }
        presenter.checkThirdParty(request)
    }

    /**
     * 登录
     */
    private fun doLogin() {
        // The loading shown here is hidden by LoginResultCallback on either outcome.
        showLoading()
        LoginPresenter(this, LoginInfo::class.java, loginCallback).login(buildLoginRequest())
    }

    /**
     * 构建登录信息
     */
    private fun buildLoginRequest(): LoginRequest {
        val request = LoginRequest()
        request.category = "ZIJIAYOU"
        request.channel = ChannelUtil.getChannel(this)
        // A phone login sends uid = phone and vcode = code. A WeChat login sends unionid as both
        // uid and unionid, copies optional profile fields only when non-empty, and sets gender to
        // "女" for sex "2" and "男" otherwise, including null.
        if (wxUser == null) {
            request.uid = etPhone.text.toString()
            request.vcode = etSmsCode.text.toString()
        } else {
            request.uid = wxUser?.unionid
            request.unionid = wxUser?.unionid
            request.openid = wxUser?.openid
            if (!TextUtils.isEmpty(wxUser?.nickname)) {
                request.nickname = wxUser?.nickname
            }
            request.gender = if (TextUtils.equals(wxUser?.sex, "2")) "女" else "男"
            if (!TextUtils.isEmpty(wxUser?.province)) {
                request.province = wxUser?.province
            }
            if (!TextUtils.isEmpty(wxUser?.city)) {
                request.city = wxUser?.city
            }
            if (!TextUtils.isEmpty(wxUser?.country)) {
                request.country = wxUser?.country
            }
            if (!TextUtils.isEmpty(wxUser?.headimgurl)) {
                request.headimgurl = wxUser?.headimgurl
            }
            request.type = ThirdPartyPlatform.WEIXIN.typeName
        }
        return request
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen, for example from the WeChat app, always clears any loading
        // indicator left showing.
        hideLoading()
    }

    override fun onDestroy() {
        // The listener is cleared before super so the shared manager stops calling into this
        // finished activity.
        wxAuthManager?.clearListener()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request 10 is the BindPhoneActivity launch. Any result code with data is accepted; the
        // user is read from the "mWxResult" extra, and login runs with WeChat fields.
        if (requestCode == 10 && data != null) {
            wxUser = data.extras?.getSerializable("mWxResult") as WeChatUserDetail
            doLogin()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 编辑框的监听事件
     */
    private inner class PhoneTextWatcher(private val editText: EditText) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * One watcher class serves both fields and dispatches on the id of the EditText it was
         * built with.
         */
        override fun afterTextChanged(s: Editable?) {
            when (editText.id) {
                R.id.etPhone -> updatePhoneIcon(s)
                R.id.etSmsCode -> updateSmsIcon(s)
            }
        }
    }

    /**
     * 获取短息监听事件
     */
    private inner class SmsCodeCallback : ResultCallback {

        /**
         * Every path clears isRequesting so the user can request a code again.
         */
        override fun onError(code: Int) {
            isRequesting = false
            showError(code)
        }

        override fun onSuccess(bean: Any?) {
            isRequesting = false
            val error = bean as BaseResult
            // A code of 0 means the code was sent and starts the countdown; any other code shows
            // the server message.
            if (error.code != 0) {
                showToast(error.msg)
            } else {
                //通过 requestType 来分别 进行不同的提示
                startCountdown(this@LoginActivity, requestType, smsCode,
                        voiceCode, etSmsCode)
            }
        }

        override fun onComplete() {
            isRequesting = false
        }
    }

    /**
     * 微信授权监听事件
     */
    private inner class WxAuthCallback : ObjectCallback {

        override fun onValue(bean: Any) {
            wxUser = bean as WeChatUserDetail
            checkWxBinding(wxUser)
        }

        /**
         * As written, onDone always shows the authorization failure text whenever it is called.
         */
        override fun onDone() {
            showToast(getAuthFailureMessage())
        }
    }

    /**
     * 微信绑定监听事件
     */
    private inner class BindCheckCallback : ResultCallback {

        override fun onError(code: Int) {
            showError(code)
        }

        override fun onSuccess(bean: Any?) {
            val error = bean as ThirdPartyCheckResult
            if (error.code != 0) {
                showToast(error.msg)
            } else {
                // exist 大于0，表示已存在，跳转绑定页
                // exist 等于0，表示不存在，继续登录
                if (error.exist > 0) {
                    // wxUser travels under "mWxResult", the same key onActivityResult reads when
                    // the bind screen returns.
                    val intent = Intent(this@LoginActivity, BindPhoneActivity::class.java)
                    intent.putExtra("mTitle", "绑定手机号")
                    intent.putExtra("mWxResult", wxUser as Serializable?)
                    startActivityForResult(intent, 10)
                } else {
                    // exist of 0 or less logs in straight away with the WeChat fields, since
                    // wxUser is already set.
                    doLogin()
                }
            }
        }

        override fun onComplete() {
        }
    }

    /**
     * 登陆的监听事件
     */
    private inner class LoginResultCallback : ResultCallback {

        override fun onError(code: Int) {
            hideLoading()
            showError(code)
        }

        override fun onSuccess(bean: Any?) {
            val error = bean as LoginInfo
            hideLoading()
            if (error.code != 0) {
                showToast(error.msg)
            } else {
                val store = UserInfoStore(this@LoginActivity)
                // The detail and login-info keys receive the same JSON; the token is then saved
                // and push tags are refreshed for the new user.
                store.putString("USER_DETIAL_KEY", UserInfoStore.toJson(error))
                store.putString("LOGIN_INFO_KEY", UserInfoStore.toJson(error))
                store.putString("ID_KEY", error.id)
                store.putString("USER_PHONE_KEY", error.uid)
                store.putString("USER_NAME_KEY", error.name)
                store.putString("USER_ID_KEY", error.id_no)
                SessionUtils.saveToken(store, error)
                PushTagManager.updateTags(this@LoginActivity)

                // The same intent, with action LOGIN_SUCCESS_BROADCAST, is both the activity
                // result and the broadcast sent to listeners.
                val intent = Intent("LOGIN_SUCCESS_BROADCAST")
                setResult(Activity.RESULT_OK, intent)
                showToast("登录成功")
                sendBroadcast(intent)
                finish()
            }
        }

        override fun onComplete() {
        }
    }
}
