/*
 * Landing page with a full-width banner image and a bottom button whose submit reports position 1
 * through IndexCallback. initData wires the button. initPresenter sizes the banner to the screen
 * width, with a height of 0.6 times that width, and sets the button text.
 */
package com.valsatro.zijiayou.travel.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.zijiayou.R
import com.valsatro.zijiayou.travel.request.IndexCallback
import com.valsatro.zijiayou.travel.widget.GeneralButton
import com.ixvevik.sineo.library.base.BaseFragment
import com.ixvevik.sineo.library.util.LogUtil

class CustomMainFragment : BaseFragment() {

    private var callback: IndexCallback? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_custom_main
    }

    override fun initViews(view: View, bundle: Bundle?) {
    }

    override fun initListeners() {
    }
    /**
     * With no callback set, submit only logs.
     */
    override fun initData(bundle: Bundle?) {
        (rootView.findViewById(R.id.bottomBtn) as GeneralButton).setCallBack(object : GeneralButton.ButtonCallback{
            override fun onSubmit() {
                callback?.onPositionSelected(1)
                LogUtil.log("begin on Custom")
            }
            override fun onCancel() {
            }
            override fun onRightIcon() {
            }
            override fun onLeftIcon() {
            }
        })
    }

    override fun initPresenter() {
        val width = activity.windowManager.defaultDisplay.width
        // The height is 60% of the screen width. For example, a 1080-pixel width gives a 648-pixel
        // height, and toInt drops any fraction.
        val params = LinearLayout.LayoutParams(width, (width * 0.6).toInt())
        // Safe calls here skip the resize if the view is already gone, unlike the rootView lookup
        // in initData.
        val view = getView()?.findViewById(R.id.iv_custom_background) as SimpleDraweeView?
        view?.layoutParams = params
        val button = getView()?.findViewById(R.id.bottomBtn) as GeneralButton?
        button?.setSubmitText("开始定制")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Passing null clears the callback, so later submits only log.
     */
    fun setCallback(callback: IndexCallback?) {
        this.callback = callback
    }
}
