/*
 * Lays out a list of strings as rows of three white labels. setData creates one RelativeLayout per
 * row, stacks the rows vertically, and places each row's items on the left, in the centre and on
 * the right. The first row gets a 15dp top margin and later rows 10dp, both converted to pixels
 * with the display metrics read in the constructor.
 */
package com.valsatro.zijiayou.travel.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;

import java.util.List;

public class MyLinearLayout extends LinearLayout{
	private final DisplayMetrics metrics;
	private final int firstRowMargin;
	private final int rowMargin;
	private Context context;
	public MyLinearLayout(Context context) {
		this(context, null);
	}
	public MyLinearLayout(Context context,
			@Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public MyLinearLayout(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// The context must be an Activity, because the window manager is reached through that
		// cast; the metrics feed the dp conversions below.
		metrics= new DisplayMetrics();
		((Activity) this.context).getWindowManager()
				.getDefaultDisplay().getMetrics(metrics);
		// Converted once; the cast truncates, so 15dp at density 1.5 becomes 22px.
		firstRowMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
		rowMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
		setOrientation(LinearLayout.VERTICAL);
	}
		
	public void setData(List<String> infos){
		// Null or empty input returns early and leaves existing rows in place.
		if(infos==null || infos.size() == 0){
			return;
		}
		// Rows from an earlier call are removed first.
		removeAllViews();
		// Rounds up: 7 items give ceil(7/3) = 3 rows, and the last row holds one item.
		int rows = (int) Math.ceil(infos.size() / 3F);//总行数
		for(int i = 0; i<rows ;i++){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, i == 0 ?firstRowMargin : rowMargin, 0, 0);
			RelativeLayout linearLayout = new RelativeLayout(context);
			linearLayout.setLayoutParams(params);
			
			// Index of the row's first item. The three checks below skip slots past the end, so
			// for 7 items, row 2 adds only index 6.
			int currentRowIndex = i*3;
			if((currentRowIndex+0) <= infos.size()-1){
				RelativeLayout.LayoutParams itemParams = createItemParams(0);
				linearLayout.addView(createTextView(infos.get(currentRowIndex+0)), itemParams);
			}
			if((currentRowIndex+1) <= infos.size()-1){
				RelativeLayout.LayoutParams itemParams = createItemParams(1);
				linearLayout.addView(createTextView(infos.get(currentRowIndex+1)), itemParams);
			}
			if((currentRowIndex+2) <= infos.size()-1){
				RelativeLayout.LayoutParams itemParams = createItemParams(2);
				linearLayout.addView(createTextView(infos.get(currentRowIndex+2)), itemParams);
			}
			addView(linearLayout);
		}
	}
	/**
	 * Slot 0 is vertically centred against the left edge, slot 1 is centred both ways, and slot 2
	 * is vertically centred against the right edge; any other position gets no rules.
	 */
	private RelativeLayout.LayoutParams createItemParams(int position) {
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(position == 0){
			relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		}else if(position == 1){
			relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}else if(position == 2){
			relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
			relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		return relativeParams;
	}
	private View createTextView(String text) {
		TextView textView = new TextView(context);
		textView.setTextColor(context.getResources().getColor(R.color.color_white_ff));
		// The size is in dp, so it does not follow the user's font scale setting.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		textView.setText(text);
		return textView;
	}
}
