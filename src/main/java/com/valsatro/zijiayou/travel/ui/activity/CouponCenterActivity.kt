/*
 * Lists assignable coupons in a two-column grid and lets the user claim or use them. initPresenter
 * builds the grid and adapter and starts the first load, and the adapter reports user actions
 * through the CouponListener set in initListeners. A claim sends a request with the stored user id
 * and reloads the list after any response from the server. Using a coupon opens the package list
 * filtered by that coupon's conditions. When login is required, LoginActivity is started for a
 * result, and a successful return triggers another load. Each request shows a loading indicator,
 * which onError or onSuccess hides.
 */
package com.valsatro.zijiayou.travel.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import com.valsatro.zijiayou.R
import com.valsatro.zijiayou.travel.adapter.CouponCenterAdapter
import com.ixvevik.sineo.library.api.CouponPresenter
import com.ixvevik.sineo.library.base.BaseActivity
import com.ixvevik.sineo.library.bean.CouponAssignByIdRequest
import com.ixvevik.sineo.library.bean.CouponBean
import com.ixvevik.sineo.library.bean.CouponsResult
import com.ixvevik.sineo.library.bean.GrabCouponRequest
import com.ixvevik.sineo.library.bean.GrabCouponResult
import com.ixvevik.sineo.library.callback2.ResultCallback
import com.ixvevik.sineo.library.util.NetworkUtil
import com.ixvevik.sineo.library.util.UserInfoStore
import kotlinx.android.synthetic.main.activity_cuopon_center.*
import java.io.Serializable

class CouponCenterActivity : BaseActivity() {
    /**
     * onActivityResult matches this code to recognise the return from LoginActivity.
     */
    val REQUEST_CODE = 1
    /**
     * Created in initPresenter. Until then it is null, and the ?. calls on it do nothing.
     */
    var adapter: CouponCenterAdapter? = null
        private set
    override fun getLayoutId(): Int {
        return R.layout.activity_cuopon_center
    }

    override fun initData() {
        this.tbTitle.text = "领券中心"
    }

    override fun initViews() {
    }

    override fun initListeners() {
        adapter?.setCouponListener(object : CouponCenterAdapter.CouponListener {
            // Started for a result so that onActivityResult can reload the list after a successful
            // login.
            override fun onLoginRequired() {
                val intent = Intent(this@CouponCenterActivity, LoginActivity::class.java)
                startActivityForResult(intent, REQUEST_CODE)
            }

            override fun onGrab(bean: CouponBean?) {
                // Without a connection, an error is shown and no claim request is sent.
                if (!NetworkUtil.isNetworkConnected(this@CouponCenterActivity)) {
                    showError(10000)
                } else {
                    requestReceiveCoupon(bean)
                }

            }

            override fun onUse(bean: CouponBean?) {
                if (!NetworkUtil.isNetworkConnected(this@CouponCenterActivity)) {
                    showError(10000)
                } else {
                    val intent = Intent(this@CouponCenterActivity, PackageListActivity::class.java)
                    intent.putExtra("TYPE", 10)
                    // The coupon's conditions travel as a Serializable extra, and null is passed
                    // when the bean or its conditions are null.
                    intent.putExtra("TYPE_FROM_COUPON_PARAM", bean?.conditions as Serializable?)
                    startActivity(intent)
                }
            }

        })
    }

    override fun initPresenter() {
        val manager = GridLayoutManager(this@CouponCenterActivity, 2)
        recyclerView.layoutManager = manager
        adapter = CouponCenterAdapter(this@CouponCenterActivity)
        recyclerView.adapter = adapter
        loadCoupons()

    }

    /**
     * Builds a new presenter on each call, and the response comes back to loadListener as a
     * GrabCouponResult.
     */
    private fun loadCoupons() {
        showLoading()
        val presenter = CouponPresenter(this@CouponCenterActivity, GrabCouponResult::class.java, loadListener)
        val request = GrabCouponRequest()
        val store = UserInfoStore(this@CouponCenterActivity)
        // The user id is added only when one is stored, so a signed-out user still gets the list
        // without it.
        if (!TextUtils.isEmpty(store.getString("ID_KEY")))
            request.user_id = store.getString("ID_KEY")
        presenter.fetchCouponAssignList(request)
    }

    private fun requestReceiveCoupon(bean: CouponBean?) {
        showLoading()
        val presenter = CouponPresenter(this@CouponCenterActivity, CouponsResult::class.java, receiveListener)
        val request = CouponAssignByIdRequest()
        // Sends the coupon id together with the stored user id, and the result arrives at
        // receiveListener as a CouponsResult.
        request.user_id = UserInfoStore(this@CouponCenterActivity).getString("ID_KEY")
        request.id = bean?.id
        presenter.fetchCouponAssignById(request)
    }

    private val loadListener = object : ResultCallback {
        override fun onError(code: Int) {
            hideLoading()
        }

        override fun onSuccess(obj: Any?) {
            hideLoading()
            val bean = obj as GrabCouponResult
            // A non-zero code means the server rejected the call. Its msg is shown and the current
            // list is kept.
            if (bean.code != 0) {
                showToast(bean.msg)
            } else {
                adapter?.updateList(bean.list)
            }
        }

        override fun onComplete() {
            finish()
        }
    }

    private val receiveListener = object : ResultCallback {
        override fun onError(code: Int) {
            hideLoading()
        }

        override fun onSuccess(obj: Any?) {
            hideLoading()
            val bean = obj as CouponsResult
            if (bean.code != 0) {
                showToast(bean.msg)
            } else {
                showToast("领取成功！")
            }
            // Reloads whether the claim succeeded or was rejected, so the grid shows the latest
            // state. A network error goes to onError and does not reload.
            loadCoupons()
        }

        override fun onComplete() {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful login reloads the list. A cancelled login leaves the list as it is.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            loadCoupons()
        }
    }

}
