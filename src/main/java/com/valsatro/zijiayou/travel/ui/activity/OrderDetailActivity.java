/*
 * Shows one travel order. The order id comes from a push payload or from a plain extra, the detail
 * is fetched through OrderQueryPresenter, and the result fills the product, traveler, contact and
 * amount views. Action buttons are rebuilt from the order's status, traveler count and comment
 * flag. Each button goes through handleButtonAction to cancel, pay, call service, view the trip,
 * add travelers or comment. Screens opened for a result, and a successful cancel, reload the same
 * orderID, while the fee link opens a self-help or team cost page over a blurred snapshot of this
 * screen.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.OrderListAdapter;
import com.valsatro.zijiayou.travel.adapter.PersonalInfoAdapter;
import com.ixvevik.sineo.library.api.OrderQueryPresenter;
import com.ixvevik.sineo.library.bean.OrderGetDetailResult;
import com.ixvevik.sineo.library.bean.OrderTraveler;
import com.ixvevik.sineo.library.bean.OrderTravelerListRequest;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.itemdecoration.RecycleViewDivider;
import com.ixvevik.sineo.library.util.BlurUtil;
import com.ixvevik.sineo.library.util.DensityUtil;
import com.ixvevik.sineo.library.util.LocalCacheHelper;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.NetworkUtil;
import com.ixvevik.sineo.library.util.OrderActionHelper;
import com.ixvevik.sineo.library.util.PhoneDialogUtil;
import com.ixvevik.sineo.library.util.ToastUtils;
import com.ixvevik.sineo.library.widget.TitleLeftTextView;
import com.ixvevik.sineo.library.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Product summary views, filled by bindOrderDetail once a detail result with code 0 arrives.
	 */
	private TextView productNameView;
	private TextView startDateView;
	private TextView adultNumView;
	private TextView childrenNumView;

	private LinearLayout childrenLayout;
	/**
	 * Holds the action buttons, which are created at runtime in bindOrderDetail rather than
	 * declared in the layout.
	 */
	private LinearLayout markLayout; //操作action的按钮view


	private PersonalInfoAdapter personInfoAdapter;
	private LinearLayout personInfoLayout;
	private EasyRecyclerView personInfoRecycler;

	/**
	 * Contact rows; the id-card row is filled in bindOrderDetail but stays hidden because
	 * initViews sets it to GONE.
	 */
	private TitleLeftTextView contactNameView;
	private TitleLeftTextView contactIdView;
	private TitleLeftTextView contactPhoneView;


	private TitleLeftTextView statusView;
	private TitleLeftTextView orderIdView;
	private TitleLeftTextView orderDateView;
	private TitleLeftTextView orderCityView;

	private TitleLeftTextView orderAmountView;

	private TextView feeDetailView;  //费用明细

	/**
	 * Static, so it is shared by every instance; it is written as a side effect of parseOrderId
	 * and read in onBackPressed.
	 */
	private static String fromFlag;

	/**
	 * Null until the first successful load; onClick checks it, and the action buttons only exist
	 * after it has been bound.
	 */
	private OrderGetDetailResult orderDetail;

	@Override
	protected void initViews() {

		productNameView = findViewById(R.id.order_product_name);
		startDateView = findViewById(R.id.order_detail_startdate);
		adultNumView = findViewById(R.id.order_detail_adultnum);
		childrenNumView = findViewById(R.id.order_detail_childrennum);
		childrenLayout = findViewById(R.id.order_detail_children_layout);

		markLayout = findViewById(R.id.item_travel_package_mark_layout);

		personInfoLayout = findViewById(R.id.travel_person_info);
		personInfoRecycler = findViewById(R.id.person_info_recycler);
		personInfoAdapter = new PersonalInfoAdapter();

		contactNameView = findViewById(R.id.item_contact_info_name);
		contactIdView = findViewById(R.id.item_contact_info_id);
		contactIdView.setVisibility(View.GONE);    //身份证不显示
		contactPhoneView = findViewById(R.id.item_contact_info_phone);

		statusView = findViewById(R.id.order_status_titlelefttextview);
		orderIdView = findViewById(R.id.order_id_titlelefttextview);
		orderDateView = findViewById(R.id.order_date_titlelefttextview);
		orderCityView = findViewById(R.id.order_city_titlelefttextview);

		orderAmountView = findViewById(R.id.order_amount_titlelefttextview);

		feeDetailView = findViewById(R.id.fee_detail_textview);


		// Hands this window's decor view to both cost detail screens through their static members
		// before either is opened.
		CostDetailSelfActivity.Companion.setDrawingView(getWindow().getDecorView());
		CostDetailTeamActivity.cacheView = getWindow().getDecorView();
	}

	@Override
	protected void initData() {
		getTitleName().setText("订单详情");

	}

	@Override
	protected void initListeners() {
		feeDetailView.setOnClickListener(this);
	}

	@Override
	protected void initPresenter() {

		Intent intent = getIntent();

		LogUtil.log("initData");

		//通过orderID 获取订单详情
		orderID = parseOrderId(intent);

		// Zero means no id was found (no extras, neither key present, or a JSON error), so nothing
		// is requested and the views stay empty.
		if (orderID == 0) {
			return;
		}
		loadOrderDetail();
	}

	/**
	 * Prefers the push payload: for example, an EXTRA_EXTRA of {"order_id":"57"} yields 57, and
	 * the plain int extra "order_id" is read only when no push payload exists.
	 */
	public static int parseOrderId(Intent _intent)
	{
		int orderID = 0;

		if (_intent != null && _intent.getExtras() != null) {

			Bundle bundle = _intent.getExtras();

			LogUtil.log("Bundle bundle =" + bundle.toString());


			if (bundle != null) {


				// Stored whether or not an id is found; only the value "Pay_Succ" under this key
				// changes the back behaviour.
				fromFlag = bundle.getString("Pay_Succ");

				LogUtil.log("fromFlag --- " + fromFlag);


				if (_intent.hasExtra(JPushInterface.EXTRA_EXTRA)) { //极光推送，从订单详情进入

					LogUtil.log("intent.hasExtra(EXTRA_EXTRA)");

					String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

					try {

						JSONObject json = new JSONObject(extra);
						String orderId = json.getString("order_id");
						orderID = Integer.valueOf(orderId);

						LogUtil.log("orderID = " + orderID);
					} catch (JSONException e) {
						LogUtil.log("forward exception" + e.toString());

					}

				} else if (_intent.hasExtra("order_id")) {
					LogUtil.log("intent.hasExtra(ORDER_ID)");

					orderID = bundle.getInt("order_id");

					LogUtil.log("orderID = " + orderID);

				}
			}
		}

		return orderID;
	}

	/**
	 * Set in initPresenter, at the launch and on a new intent. onActivityResult and a successful
	 * cancel reload this same id.
	 */
	private int orderID;
	/**
	 * Always queries the orderID field, so reloads after a result or a cancel fetch the order this
	 * screen was opened with.
	 */
	private void loadOrderDetail() {

		showLoading();

		OrderTravelerListRequest request = new OrderTravelerListRequest();
		request.setOrder_id(orderID);

		new OrderQueryPresenter(this, OrderGetDetailResult.class, detailCallback)
				.fetchOrderDetail(request);

	}

	/**
	 * Binds only when the body exists and its code is 0; a null body or any other code closes the
	 * screen, after a toast with the server message in the latter case.
	 */
	ResultCallback detailCallback = new ResultCallback() {
		@Override
		public void onComplete() {
			finish();
		}

		@Override
		public void onError(int errorCode) {
			LogUtil.log("getCodeBeanFail" + errorCode);
			showError(errorCode);
			hideLoading();
		}

		@Override
		public void onSuccess(Object data) {

			hideLoading();

			orderDetail = (OrderGetDetailResult) data;

			LogUtil.log("orderDetailResult=" + orderDetail);

			if (orderDetail == null) {

				finish();

			} else {

				if (orderDetail.getCode() == 0) {
					bindOrderDetail();
				} else {
					ToastUtils.showErrorToast(OrderDetailActivity.this, orderDetail.getMsg());
					finish();
				}
			}
		}
	};

	//绑定订单数据
	private void bindOrderDetail() {

		//产品
		productNameView.setText(orderDetail.getProduct_name());
		startDateView.setText(orderDetail.getStart_date() + "出发");
		adultNumView.setText(orderDetail.getAdult_num() + "成人");


		if (orderDetail.getChildren_num() > 0) {
			childrenLayout.setVisibility(View.VISIBLE);
			childrenNumView.setText(orderDetail.getChildren_num() + "儿童");

		} else {
			childrenLayout.setVisibility(View.GONE);
		}

		statusView.setContent(orderDetail.getStatus_name());
		orderIdView.setContent(orderDetail.getOrder_id() + "");
		orderDateView.setContent(orderDetail.getStart_date());
		orderCityView.setContent(orderDetail.getCity());

		// The amount is truncated to whole units, so 1999.9 shows as ¥1999.
		orderAmountView.setContent("\u00a5" + (int) orderDetail.getTotal_amount());


		// The traveler count feeds OrderActionHelper, so an order without travelers can get
		// different buttons.
		int personNum = 0;

		//出行人信息
		List<OrderTraveler> travels = orderDetail.getTravelers();

		if (travels != null && travels.size() > 0) {
			personNum = travels.size();
			personInfoLayout.setVisibility(View.VISIBLE);

			// The same traveler list serves as both the traveler and the contact data of the
			// adapter.
			personInfoAdapter.setTravelers(orderDetail.getTravelers());
			personInfoAdapter.setContacts(orderDetail.getTravelers());
			personInfoRecycler.setAdapter(personInfoAdapter);
			personInfoRecycler.addItemDecoration(RecycleViewDivider.createHorizontalDivider(this));


		} else {
			personInfoLayout.setVisibility(View.GONE);
		}


		// getContact() is dereferenced without a check, so a detail with no contact throws here.
		contactNameView.setContent(orderDetail.getContact().getName());
		contactIdView.setContent(orderDetail.getContact().getIdcard_no());
		contactPhoneView.setContent(orderDetail.getContact().getPhone());


		//设置操作按钮

		ArrayList<OrderActionHelper.OrderAction> actions =
				OrderActionHelper.buildActions(orderDetail.getStatus(), personNum,orderDetail.getComment_on());

		LogUtil.log("availableAction=" + actions.toString());


		LinearLayout.LayoutParams params_type = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A 10dp left margin spaces the buttons; one params object is shared by all of them.
		params_type.setMargins(DensityUtil.dip2px(this, 10.0F), 0, 0, 0);

		// Clears buttons from a previous bind so a reload does not duplicate them.
		markLayout.removeAllViews();

		for (int i = 0; i < actions.size(); i++) {

			TextView tvType = new TextView(this);
			OrderActionHelper.OrderAction action = actions.get(i);

			OrderListAdapter.styleActionButton(this, action.getActionColor(), tvType);
			tvType.setText(action.getActionName());
			final String actionType = action.getActionType();
			tvType.setLayoutParams(params_type);
			tvType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every action needs a connection; 10000 is the code passed to showError when
					// there is none.
					if (!NetworkUtil.isNetworkConnected(OrderDetailActivity.this)) {
						showError(10000);
						return;
					}
					LogUtil.log("type=" + actionType);
					handleButtonAction(actionType);
				}
			});
			markLayout.addView(tvType);
		}

		//如果操作按钮为空，去除视图
		if (actions.size() == 0) {
			((RelativeLayout) findViewById(R.id.travel_package_mark_relativelayout))
					.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理相应操作
	 */
	private void handleButtonAction(String buttonType) {

		LogUtil.log("buttonType = " + buttonType);

		// Pay, trip and add-traveler open screens with request code 1, whose RESULT_OK triggers a
		// reload; the comment screen is opened without a result, so it never reloads this page.
		switch (buttonType) {

			case "ACTION_CANCEL_ORDER":

				//取消订单
				showCancelDialog(orderID);

				break;

			case "ACTION_PAY":

				//支付
				if (!NetworkUtil.isNetworkConnected(this)) {
					showError(10000);
					return;
				}
				Bundle bundle = new Bundle();
				// The order id sent to the cashier comes from the loaded detail, not from the
				// orderID field.
				bundle.putInt(CashierDeskActivity.Companion.getOrderIdParamKey(), orderDetail.getOrder_id());
				startActivityForResultWithExtras(CashierDeskActivity.class, 1, bundle);


				break;

			case "ACTION_CONTACT_WUKONG":

				PhoneDialogUtil.callServicePhone(this);

				break;

			case "ACTION_VIEW_ORDER":

				//查看行程
				startOrderPage(orderDetail.getOrder_id(), OrderTripDetailActivity.class);

				break;
			case "ACTION_ADD_PERSON":

				//添加出行人
				startOrderPage(orderDetail.getOrder_id(), AddTravelerActivity.class);

				break;

			case "ACTION_SUBMIT_COMMENT":
				// 提交点评

				Bundle _bundle = new Bundle();
				_bundle.putInt("ORDER_ID_PARAM", orderDetail.getOrder_id());
				_bundle.putInt("PRODUCT_ID_PARAM", orderDetail.getProduct_id());
				_bundle.putString("PRODUCT_NAME", orderDetail.getProduct_name());
				_bundle.putInt("COMMENT_EDIT_WHRER", 2);
				startActivityWithExtras(_bundle, CommentEditActivity.class);

				break;
			default:
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_detail;
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent's order is loaded, as at the first launch.
		setIntent(intent);
		// Re-parses the new intent; if it carries no id, orderID becomes 0 and no load is made.
		initPresenter();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 返回重新渲染
		LogUtil.log("onActivityResult , resultCode= " + resultCode);

		// Any request code reloads on RESULT_OK, so each screen opened by startOrderPage or for
		// payment can refresh this page.
		if (resultCode == RESULT_OK) {
			loadOrderDetail();
		}

		super.onActivityResult(requestCode, resultCode, data);

	}


	/**
	 * 打开订单页
	 *
	 * @param orderId     订单id
	 * @param targetClass 目标Class
	 */
	private void startOrderPage(int orderId, @NonNull Class<?> targetClass) {

		Bundle bundle = new Bundle();
		bundle.putInt("order_id", orderId);
		startActivityForResultWithExtras(targetClass, 1, bundle);
	}


	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.fee_detail_textview) {


			//费用明细
			Bundle bundle = new Bundle();

			// Ignores taps until a detail with a product type has loaded.
			if (orderDetail != null
					&& !TextUtils.isEmpty(orderDetail.getProduct_type())) {
				
				if (orderDetail.getProduct_type ().equals
						("PRODUCT_TYPE_SELFHELP")) {
					
					// The blurred snapshot is stored in the target screen's static member before
					// launch, and the fade transition applies to either branch.
					CostDetailSelfActivity.Companion.setBlurBitmap(BlurUtil.getBlurBitmap(OrderDetailActivity.this));
					bundle.putSerializable(CostDetailSelfActivity.Companion.getExtraKey(), orderDetail.getBill());
					startActivityWithExtras(bundle, CostDetailSelfActivity.class);
					
				} else {
					CostDetailTeamActivity.blurBitmap4 = BlurUtil.getBlurBitmap(OrderDetailActivity.this);
					
					// Both branches pass the bill under the self-help screen's extra key.
					bundle.putSerializable(CostDetailSelfActivity.Companion.getExtraKey(), orderDetail.getBill());
					startActivityWithExtras(bundle, CostDetailTeamActivity.class);
				}

				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		}
	}

	/**
	 * 显示确认取消订单对话框
	 *
	 * @param orderId 取消订单id
	 */
	private void showCancelDialog(final int orderId) {

		new CommonDialog(this)
				.builder()
				.setTitle("确认取消订单？", true)
				.setPositiveButton("取消订单", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelOrder(orderId);
					}
				})
				.setNegativeButton("我再想想", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				})
				.show();
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder(int orderID) {

		showLoading();

		OrderTravelerListRequest request = new OrderTravelerListRequest();
		request.setOrder_id(orderID);

		new OrderQueryPresenter(this, BaseResult.class, cancelCallback)
				.cancelOrder(request);
	}

	/**
	 * A null body or a nonzero code only shows a toast; code 0 sets the refresh flag in local
	 * cache and then reloads the same order to show its new status.
	 */
	ResultCallback cancelCallback = new ResultCallback() {

		@Override
		public void onComplete() {
			finish();
		}

		@Override
		public void onError(int errorCode) {
			LogUtil.log("getCodeBeanFail" + errorCode);
			hideLoading();
			showToast("订单取消失败");
		}

		@Override
		public void onSuccess(Object data) {
			hideLoading();
			BaseResult result = (BaseResult) data;
			LogUtil.log("orderCancelResult=" + result);

			if (result == null) {
				showToast("订单取消失败");
			} else {
				if (result.getCode() == 0) {
					showToast("订单取消成功");

					LocalCacheHelper cacheHelper = new LocalCacheHelper(OrderDetailActivity.this);
					cacheHelper.putBoolean("ORDER_NEED_REFRESH", true);

					//取消成功，刷新数据
					loadOrderDetail();
				} else {
					showToast(result.getMsg());
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		// After a successful payment, back opens TravelMainActivity with a CallBack extra and
		// closes this screen, instead of returning to the previous screen.
		if (TextUtils.equals(fromFlag, "Pay_Succ")) {
			Intent intent = new Intent(OrderDetailActivity.this, TravelMainActivity.class);
			intent.putExtra("CallBack", "CallBack");
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}
}
