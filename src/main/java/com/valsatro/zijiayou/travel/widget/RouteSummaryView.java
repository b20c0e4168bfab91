/*
 * Panel four fifths of the screen wide that shows a list of trip days through a
 * RouteSummaryAdapter. It reports item taps and taps on its cancel icon to a single
 * RouteSummaryListener. The constructor inflates the layout into this view, attaches the adapter,
 * and wires both click sources to ClickHandler objects, which forward to the listener set through
 * setOnMyListener.
 */
package com.valsatro.zijiayou.travel.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.RouteSummaryAdapter;
import com.ixvevik.sineo.library.bean.TripDay;

import java.util.List;

public class RouteSummaryView extends LinearLayout {
	private Context context;
	/**屏幕宽度*/
	private final int screenWidth;
	private EasyRecyclerView recyclerView;
	private final RouteSummaryAdapter adapter;
	private RouteSummaryListener listener;
	private final ImageView cancelIcon;

	public interface RouteSummaryListener{
		void onItemSelected(int position);
		void onCancel();
	}
	
	public RouteSummaryView(Context context) {
		this(context,null);
	}
	public RouteSummaryView(Context context,@Nullable AttributeSet attrs) {
		this(context,attrs,0);
	}
	public RouteSummaryView(Context context,@Nullable AttributeSet attrs,int defStyleAttr) {
		super(context,attrs,defStyleAttr);
		this.context = context;
		// The context must be an Activity; the width is read only once, here, and kept in a final
		// field.
		screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();

		View rootView = View.inflate(this.context, R.layout.route_summary_view, this);
		recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.route_recycler);
		cancelIcon = (ImageView) rootView.findViewById(R.id.cancel_iv);
		adapter = new RouteSummaryAdapter();
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new ClickHandler());
		cancelIcon.setOnClickListener(new ClickHandler());
	}

	public void setData(List<TripDay> tripStep_days) {
		// The same list goes to the adapter twice, once as its items and once as its steps.
		adapter.setList(tripStep_days);
		adapter.setSteps(tripStep_days);
	}

	class ClickHandler implements View.OnClickListener ,EasyRecyclerViewHolder.OnItemClickListener{
		@Override
		public void onClick(View v) {
			// Taps made before a listener is set are dropped.
			if(listener != null){
				listener.onCancel();
			}
		}

		@Override
		public void onItemClick(View view, int position) {
			if(listener != null){
				listener.onItemSelected(position);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is forced to exactly 4/5 of the screen, ignoring the parent's width spec.
		// Integer division applies, so a 1080px screen gives 864px; the height follows the
		// parent's spec.
		super.onMeasure(MeasureSpec.makeMeasureSpec(screenWidth*4/5,MeasureSpec.EXACTLY), heightMeasureSpec);
	}

	public void setOnMyListener(RouteSummaryListener listener) {
		this.listener = listener;
	}

}
