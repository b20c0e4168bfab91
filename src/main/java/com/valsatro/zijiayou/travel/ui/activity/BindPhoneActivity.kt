/*
 * Lets a user who arrived with a WeChat profile attach a phone number: it requests a verification
 * code by text or voice, then checks the number with the server and submits the binding. Control
 * flows from onClick either to requestSmsCode or to checkPhoneBound, whose checkCallback decides
 * whether submitBind runs. bindCallback then returns the profile to the caller with RESULT_OK.
 * requestSmsCode and smsCallback share the requesting flag and pendingType, and getLayoutId reads
 * bindInfo and title from the launching intent's extras.
 */
package com.valsatro.zijiayou.travel.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.valsatro.zijiayou.R
import com.ixvevik.sineo.library.base.BaseActivity
import com.ixvevik.sineo.library.api.SmsPresenter
import com.ixvevik.sineo.library.api.ThirdPartyPresenter
import com.ixvevik.sineo.library.bean.ThirdPartyBindRequest
import com.ixvevik.sineo.library.bean.ThirdPartyDetailRequest
import com.ixvevik.sineo.library.bean.AAAZJY.ThirdPartyDetailResult
import com.ixvevik.sineo.library.bean.ThirdPartyPlatform
import com.ixvevik.sineo.library.bean.zjy.WeChatUserDetail as WeChatUserDetailResult
import com.ixvevik.sineo.library.city.BaseResult
import com.ixvevik.sineo.library.callback2.ResultCallback
import com.ixvevik.sineo.library.util.ChannelUtil
import com.ixvevik.sineo.library.util.TextValidator
import com.ixvevik.sineo.library.widget.dialog.CommonDialog
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 描述：绑定手机号
 */
class BindPhoneActivity : BaseActivity(), View.OnClickListener {
    // Profile from the "mWxResult" extra; its openid, unionid and other fields fill the bind
    // request, and it is handed back unchanged on success.
    private var bindInfo: WeChatUserDetailResult? = null
    private var title: String? = null

    /**
     * 待发送的验证码类型
     */
    private var pendingType: Int = 0

    // True while a code request is in flight; it blocks a second send until smsCallback clears it.
    private var requesting: Boolean = false


    override fun getLayoutId(): Int {

        // Reads the intent extras here, so title and bindInfo are set by the time the layout id is
        // returned.
        bindBackButton()
        return R.layout.activity_login
    }


    override fun initData() {
        tbTitle.setText(title)
    }

    override fun initListeners() {
        etPhone.addTextChangedListener(InputWatcher(etPhone))
        if (etSmsCode != null) {
            etSmsCode.addTextChangedListener(InputWatcher(etSmsCode))
        }
        smsCode.setOnClickListener(this)
        voiceCode.setOnClickListener(this)
        login.setOnClickListener(this)

        // 从系统中达到手机号码
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            val phoneNumber = telephonyManager.line1Number

            if (!TextUtils.isEmpty(phoneNumber)) {
                // Strips the "+86" country prefix so only the local number remains in the field.
                etPhone.setText(phoneNumber.replace("+86", ""))

                etSmsCode.hasFocus()
            }
        } catch (e: SecurityException) {
            // 需要android.permission.READ_PHONE_STATE权限
        }

    }

    override fun initPresenter() {
        promptDesc.visibility = View.VISIBLE
        linearThirdBind.visibility = View.GONE
        agreement.visibility = View.GONE
        var color = ContextCompat.getColor(this, R.color.color_blue_b6d3)
        var label = voiceCode.text.toString()
        // Colours voiceCode's label from character index 11 to its end.
        voiceCode.text = TextValidator.createColorSpan(label, color, 11, label.length)
    }

    override fun initViews() {
    }


    override fun onClick(v: View?) {
        // v may be null; a null id falls through to the empty else branch.
        when (v?.id) {
            R.id.smsCode -> {
                requestSmsCode(LoginActivity.getSmsType())
            }
            R.id.voiceCode -> {
                requestSmsCode(LoginActivity.getVoiceType())
            }
            R.id.login -> {
                checkPhoneBound()
            }
            else -> {
            }
        }
    }

    private fun bindBackButton() {
        val bundle = intent?.extras
        if (bundle != null) {
            title = bundle?.getString("mTitle")
            // Whenever extras exist, "mWxResult" must hold a WeChatUserDetailResult; a missing
            // value makes the non-null cast throw.
            bindInfo = bundle?.getSerializable("mWxResult") as WeChatUserDetailResult
        }
    }

    // The server result arrives through onSuccess as a BaseResult, and code 0 means the code was
    // sent. Every path clears requesting so another send is allowed.
    private val smsCallback: ResultCallback = object : ResultCallback {

        override fun onError(responseCode: Int) {
            requesting = false
            showError(responseCode)
        }

        override fun onSuccess(data: Any?) {
            requesting = false
            data as BaseResult
            if (data.code != 0) {
                showToast(data.msg)
            } else {
                // pendingType was saved when the request was made and tells the countdown which
                // kind of code was sent.
                LoginActivity.startCountdown(this@BindPhoneActivity, pendingType, smsCode, voiceCode, etSmsCode)
            }
        }

        override fun onComplete() {
            requesting = false
        }
    }

    private fun requestSmsCode(type: Int) {
        // When checkPhoneRequired returns true, the request is abandoned and the button for this
        // type is made clickable again.
        if (TextValidator.checkPhoneRequired(this, etPhone.text.toString())) {
            setSendButtonClickable(type)
            return
        }

        if (!requesting) {
            requesting = true
            // Saved for smsCallback, which reads it only after the server answers.
            pendingType = type
            // A new presenter is built for each request, with BaseResult as the expected response
            // type.
            val presenter = SmsPresenter(this, BaseResult::class.java, smsCallback)
            presenter.sendVerifyCode(etPhone.text.toString(), type)
        }
    }

    // Handles the existence check started by checkPhoneBound; its onSuccess may call submitBind,
    // whose own result goes to bindCallback.
    private val checkCallback: ResultCallback = object : ResultCallback {
        override fun onError(responseCode: Int) {
            showError(responseCode)
        }

        // Result body arrives here. A nonzero exist goes straight to binding. Otherwise a matching
        // openid in any thirdparty entry shows the toast; with no match submitBind is called once.
        override fun onSuccess(data: Any?) {

            data as ThirdPartyDetailResult

            if (data.code == 0) {
                if (data.exist != 0) {
                    submitBind()
                } else if (data.thirdparty != null && data.thirdparty.size > 0) {
                    if (data.thirdparty.any { TextUtils.equals(it.openid, bindInfo?.openid) }) {
                        showToast("此手机号已绑定")
                    } else {
                        submitBind()
                    }

                } else {
                    submitBind()
                }
            } else {
                showToast(data.msg)
            }
        }

        override fun onComplete() {
            finish()
        }
    }

    private val bindCallback: ResultCallback = object : ResultCallback {
        override fun onError(responseCode: Int) {
            showError(responseCode)
        }

        override fun onSuccess(data: Any?) {
            data as BaseResult
            if (data.code == 0) {
                val intent = Intent()
                // Sends bindInfo back under the same key it arrived with, so the caller can read
                // the profile it passed in.
                intent.putExtra("mWxResult", bindInfo)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                showToast(data.msg)
            }
        }

        override fun onComplete() {
            finish()
        }
    }

    private fun checkPhoneBound() {
        val presenter = ThirdPartyPresenter(this@BindPhoneActivity, ThirdPartyDetailResult::class.java, checkCallback)
        presenter.fetchThirdPartyDetail(buildCheckRequest())
    }

    private fun buildCheckRequest(): ThirdPartyDetailRequest {
        val request = ThirdPartyDetailRequest()
        // The check looks up the entered phone number as uid.
        request.uid = etPhone.text.toString()
        return request
    }

    private fun submitBind() {
        val presenter = ThirdPartyPresenter(this@BindPhoneActivity, BaseResult::class.java, bindCallback)

        presenter.bindThirdParty(buildBindRequest())
    }


    private fun buildBindRequest(): ThirdPartyBindRequest {
        val request = ThirdPartyBindRequest()
        request.uid = etPhone.text.toString()
        // Pairs the typed verification code with the phone number in the same request.
        request.vcode = etSmsCode.text.toString()

        request.openid = bindInfo?.openid
        request.unionid = bindInfo?.unionid
        request.type = ThirdPartyPlatform.WEIXIN.typeName
        request.channel = ChannelUtil.getChannel(this@BindPhoneActivity)
        // Optional profile fields are copied only when non-empty; otherwise the request keeps
        // whatever default ThirdPartyBindRequest gives them.
        if (!TextUtils.isEmpty(bindInfo?.nickname)) {
            request.nickname = bindInfo?.nickname
        }
        // A sex value of "2" maps to 女, and any other value, null included, maps to 男, so gender
        // is always set.
        if (TextUtils.equals(bindInfo?.sex, "2")) {
            request.gender = "女"
        } else {
            request.gender = "男"
        }
        if (!TextUtils.isEmpty(bindInfo?.province)) {
            request.province = bindInfo?.province
        }
        if (!TextUtils.isEmpty(bindInfo?.city)) {
            request.city = bindInfo?.city
        }
        if (!TextUtils.isEmpty(bindInfo?.country)) {
            request.country = bindInfo?.country
        }
        if (!TextUtils.isEmpty(bindInfo?.headimgurl)) {
            request.headimgurl = bindInfo?.headimgurl
        }
        return request
    }

    override fun onBackPressed() {
        // Asks before leaving: the negative button calls the superclass onBackPressed to go back,
        // and the positive button's listener does nothing.
        CommonDialog(this@BindPhoneActivity).builder().setMessage("再差一步就注册完成了", true).setNegativeButton("放弃登录", object : View.OnClickListener {
            override fun onClick(v: View?) {
                super@BindPhoneActivity.onBackPressed()
            }

        }).setPositiveButton("不放弃", IgnoreClickListener).show()
    }


    private inner class InputWatcher constructor(private var editText: EditText) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        /**
         * One watcher class serves both fields and picks the update by the id of the EditText it
         * was built with.
         */
        override fun afterTextChanged(s: Editable?) {

            when (editText.id) {
                R.id.etPhone -> updatePhoneInput(s)
                R.id.etSmsCode -> updateSmsInput(s)
                else -> {
                }
            }
        }
    }

    private fun updatePhoneInput(s: Editable?) {

        val length = s.toString().length
        // Send stays disabled until at least 11 characters are entered, for example an 11-digit
        // mobile number.
        smsCode.isEnabled = length >= 11
        if (TextUtils.isEmpty(etPhone.text.toString())) {
            icPhone.setBackgroundResource(R.mipmap.ic_phone_normal)
        } else {
            val background = icPhone.background
            val drawable = resources.getDrawable(R.mipmap.ic_phone_normal, null)
            val constantState = drawable.constantState
            // Compares constant states to tell whether the icon still shows the normal image. It
            // switches to the pressed image only in that case, so later edits skip the swap.
            if (background.constantState == constantState) {
                icPhone.setBackgroundResource(R.mipmap.ic_phone_press)
            }
        }
    }

    private fun updateSmsInput(s: Editable?) {
        val length = s.toString().length
        // Login needs more than 3 code characters, so 4 is the minimum, and the phone field must
        // not be empty.
        login.isEnabled = length > 3 && !TextUtils.isEmpty(etPhone.text.toString())
        if (TextUtils.isEmpty(etSmsCode.text.toString())) {
            icSms.setBackgroundResource(R.mipmap.ic_sms_normal)
        } else {
            val background = icSms.background
            val drawable = resources.getDrawable(R.mipmap.ic_sms_normal, null)
            val constantState = drawable.constantState
            if (background.constantState == constantState) {
                icSms.setBackgroundResource(R.mipmap.ic_sms_press)
            }
        }

    }

    private fun setSendButtonClickable(type: Int) {
        // Any type other than the SMS type is treated as voice.
        if (type == LoginActivity.getSmsType()) {
            smsCode.isClickable = true
        } else {
            voiceCode.isClickable = true
        }
    }

}
