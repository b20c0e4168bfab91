/*
 * Lets the user type a free-text "other requirement" of at most 150 characters, pre-filled from
 * the OTHER_CONTENT extra. A counter under the field shows the characters left after every edit.
 * Tapping the title-bar text returns the text under that same key with RESULT_OK.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.base.BaseActivity;

public class OrderOtherActivity extends BaseActivity {


	private EditText contentEdit;
	private TextView countView;
	/**
	 * One limit drives both the input filter and the remaining-count text, so they stay
	 * consistent.
	 */
	private final int maxLength = 150;

	@Override
	protected void initViews() {
		contentEdit = findViewById(R.id.content_et);
		InputFilter[] filter = {new InputFilter.LengthFilter(maxLength)};
		contentEdit.setFilters(filter);

		countView = findViewById(R.id.count_tv);



	}

	@Override
	protected void initData() {

		getTitleName().setText("其他需求");
		getTitleText().setText("完成");
	}

	@Override
	protected void initListeners() {
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateRemainingCount();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		getTitleText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("OTHER_CONTENT", contentEdit.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void initPresenter() {
		Intent intent = getIntent();
		String humanNeedContent = intent.getStringExtra("OTHER_CONTENT");

		if (!TextUtils.isEmpty(humanNeedContent)) {
			contentEdit.setText(humanNeedContent);
			// Puts the cursor after the pre-filled text so typing appends to it.
			contentEdit.setSelection(humanNeedContent.length());
		}

		// Called here as well so the counter is correct before any edit, showing 150 when there is
		// no pre-fill.
		updateRemainingCount();
	}


	private void updateRemainingCount() {
		// For example, 40 typed characters leave 110; the length filter keeps the count from going
		// below zero.
		int count = maxLength - contentEdit.getText().length();
		countView.setText("还可以输入" + count + "个字");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_other;
	}

}
