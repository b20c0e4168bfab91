/*
 * Shows the details of one travel request, whose id comes in as "INTENTION_ID", and lets the user
 * open its trip detail or a schedule view. The request is sent from onResume only while needReload
 * is true: initPresenter sets it for the first load, and a "NEED_REFRESH" broadcast sets it again
 * so the next resume reloads. requestCallback fills the text views and unlocks the bottom button
 * when trip_show is 1. The receiver is registered in bindBackButton and unregistered in onDestroy,
 * so these two calls must stay paired.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.api.IntentionPresenter;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.bean.GetDetailIntentionRequest;
import com.ixvevik.sineo.library.bean.GetDetailIntentionResult;
import com.ixvevik.sineo.library.bean.Schedule;
import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.util.TextValidator;
import com.ixvevik.sineo.library.util.UiUtils;

import java.io.Serializable;
import java.util.List;

public class IntentionDetailActivity extends BaseActivity{

	private IntentionPresenter dataLoader;

	private TextView statusView;
	private TextView destinationsView;
	private TextView dateView;
	private TextView dayView;
	private TextView peopleView;
	private TextView contactView;
	private TextView phoneView;
	private TextView commentsView;
	private Button bottomButton;
	private int intentionId;
	private boolean needReload;
	private List<Schedule> schedules;

	@Override
	protected int getLayoutId() {
		// The id is read here as a side effect. A missing extra yields 0, which is then sent as
		// the request id.
		intentionId = getIntent().getIntExtra("INTENTION_ID",0);
		return R.layout.activity_intention_detail;
	}

	@Override
	protected void initViews() {
		statusView = (TextView) findViewById(R.id.status_tv);
		destinationsView = (TextView) findViewById(R.id.destinations_tv);
		dateView = (TextView) findViewById(R.id.date_tv);
		dayView = (TextView) findViewById(R.id.day_tv);
		peopleView = (TextView) findViewById(R.id.people_tv);
		contactView = (TextView) findViewById(R.id.contact_tv);
		phoneView = (TextView) findViewById(R.id.phone_tv);
		commentsView = (TextView) findViewById(R.id.comments_tv);
		bottomButton = (Button) findViewById(R.id.bottom_btn);

		// The button starts grey and not clickable until a loaded detail says otherwise.
		updateBottomButton(0);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initPresenter() {
		getTitleName().setText("需求单");
		dataLoader = new IntentionPresenter(IntentionDetailActivity.this, GetDetailIntentionResult.class,requestCallback);
		// Forces the first fetch in onResume. bindBackButton registers the refresh receiver and
		// does no back handling.
		needReload = true;
		bindBackButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needReload){
			showLoading();
			GetDetailIntentionRequest request = new GetDetailIntentionRequest();
			request.setIntention_id(intentionId);
			if (dataLoader!=null)
				dataLoader.fetchIntentionDetail(request);
			// Cleared once the request is sent, whatever its outcome. A failed load is therefore
			// not retried on later resumes unless a refresh broadcast arrives.
			needReload = false;
		}
	}

	private ResultCallback requestCallback = new ResultCallback(){

		@Override
		public void onError(int code) {
			hideLoading();
			showError(code);
		}

		@Override
		public void onSuccess(Object data) {
			hideLoading();
			GetDetailIntentionResult result = (GetDetailIntentionResult) data;
			// A null result only hides the loader. Code 0 fills the screen, and any other code
			// shows the server message.
			if (result == null)
				return;
			if (result.getCode()==0){
				showDetail(result);
			}else {
				showToast(result.getMsg());
			}
		}

		@Override
		public void onComplete() {
			// Any completion report from the presenter closes this screen.
			finish();
		}
	};

	private void showDetail(GetDetailIntentionResult result) {
		statusView.setText(result.getStatus_name());
		destinationsView.setText(result.getDestinations_desc());
		dateView.setText(result.getPlan_start_date());
		dayView.setText(result.getDay_num());
		// A blank people description leaves whatever the layout shows by default.
		if (!TextValidator.isBlank(result.getPeople_num_desc()))
		    peopleView.setText(result.getPeople_num_desc());
		contactView.setText(result.getContact_name());
		phoneView.setText(result.getContact_phone());
		commentsView.setText(result.getComments());
		// Kept so onCustomProgress can pass the schedules on.
		schedules = result.getSchedules();

        updateBottomButton(result.getTrip_show());
	}

	public void onCustomProgress(View view){
		// A screenshot of this screen is stored in the static CustomProgressActivity.sharedBitmap
		// before the launch. The schedules travel in the bundle as a Serializable, and the fade
		// pair replaces the default transition.
		CustomProgressActivity.sharedBitmap = UiUtils.captureScreen(this);
		Bundle params = new Bundle();
		params.putSerializable("SCHEDULES", (Serializable) schedules);
		startActivityWithExtras(params,CustomProgressActivity.class);
		overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
	}

	private void updateBottomButton(int trip_show) {
		// Only 1 enables the button, white on red. Every other value, including the initial 0,
		// gives grey and non-clickable.
		if (trip_show == 1) {
			bottomButton.setTextColor(getResources().getColor(R.color.color_white_ff));
			bottomButton.setBackgroundColor(getResources().getColor(R.color.color_red_00));
			bottomButton.setClickable(true);
		} else {
			bottomButton.setTextColor(getResources().getColor(R.color.color_grey_91));
			bottomButton.setBackgroundColor(getResources().getColor(R.color.color_grey_5d));
			bottomButton.setClickable(false);
		}
	}

	public void onTripDetail(View view){
		Intent intent = new Intent(IntentionDetailActivity.this,CustomProductDetailActivity.class);
		intent.putExtra("INTENTION_ID",intentionId);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in bindBackButton.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	private void bindBackButton() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("NEED_REFRESH");
		registerReceiver(refreshReceiver, intentFilter);
	}

	// 收到刷新广播后，下次 onResume 时重新加载详情
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			needReload = true;
		}
	};
}
