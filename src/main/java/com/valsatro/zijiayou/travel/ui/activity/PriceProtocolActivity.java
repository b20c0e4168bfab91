/*
 * Shows a price-agreement panel over a blurred background: the static bitmap returned to the base
 * class is the background, and the inflated layout's text and optional sections are chosen from
 * the PRODUCT_TYPE intent extra. Neither static field is assigned in this class, so both must be
 * set before the activity uses them.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;

public class PriceProtocolActivity extends BlurBaseActivity{
	
	public static Bitmap backgroundBitmap;
	public static View drawingView;
	private String content = "";

	@Override
	public Bitmap createBlurBitmap() {
		return backgroundBitmap;
	}

	@Override
	public View bindBackButton() {
		View view =LayoutInflater.from(this).inflate(R.layout.activity_price_protocol, null);
		TextView priceContent =(TextView) view.findViewById(R.id.price_content);
		LinearLayout roomMissLayout = (LinearLayout)view.findViewById(R.id.room_miss_ll);
		LinearLayout carMissLayout = (LinearLayout)view.findViewById(R.id.car_miss_ll);
		TextView priceStartTitle = (TextView) view.findViewById(R.id.price_start_title);
		TextView priceTitle = (TextView) view.findViewById(R.id.price_title);
		String productType = getIntent()
				.getStringExtra("PRODUCT_TYPE");
		content = getIntent().getStringExtra("CONTENT");
		// TextUtils.equals accepts a null product type, so a missing extra falls through to the
		// final branch.
		if (TextUtils.equals(productType,"PRODUCT_TYPE_SELFHELP")) {
			priceContent.setText(getResources().getString(R.string.price_self_text));
			roomMissLayout.setVisibility(View.GONE);
			carMissLayout.setVisibility(View.GONE);
		} else if (TextUtils.equals(productType,"PRODUCT_TYPE_MOTORCADE")) {
			priceContent.setText(getResources().getString(R.string.price_team_text));
			roomMissLayout.setVisibility(View.VISIBLE);
			carMissLayout.setVisibility(View.VISIBLE);
		}else {
			// Any other product type shows the CONTENT extra as given, with empty text when the
			// extra is absent, and hides the start title.
			if(content!=null){
				priceContent.setText(content);
			}else{
				priceContent.setText("");
			}
			roomMissLayout.setVisibility(View.GONE);
			carMissLayout.setVisibility(View.GONE);
			priceStartTitle.setVisibility(View.GONE);
			priceTitle.setText("异地还车费");
		}
		return view;
	}
	/**
	 * Behaves exactly like the back key.
	 */
	public void onCancel(View view){
		onBackPressed();		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// drawingView is dereferenced without a check, so it must be non-null by the time the
		// activity is destroyed.
		drawingView.destroyDrawingCache();
	}
}
