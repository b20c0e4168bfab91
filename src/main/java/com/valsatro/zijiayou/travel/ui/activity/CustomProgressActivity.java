/*
 * Shows a list of schedule entries over the background bitmap that BlurBaseActivity gets from
 * createBlurBitmap, which is read from the static sharedBitmap. bindBackButton reads the
 * "SCHEDULES" extra and inflates the layout. initPresenter then adds one white TextView per entry,
 * giving its timestamp and description. initPresenter relies on both fields that bindBackButton
 * sets.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.Schedule;
import com.ixvevik.sineo.library.util.DensityUtil;

import java.util.List;

public class CustomProgressActivity extends BlurBaseActivity {

    private LinearLayout contentLayout;
    private List<Schedule> schedules;
    public static Bitmap sharedBitmap;

    @Override
    public View bindBackButton() {
        schedules = (List<Schedule>) getIntent().getSerializableExtra("SCHEDULES");

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_custom_progress, null);
        contentLayout = (LinearLayout) view.findViewById(R.id.content_ll);
        return view;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // A missing or empty list leaves the inflated layout as it is.
        if (schedules == null || schedules.size() <= 0) {
            return;
        }
        contentLayout.removeAllViews();

        for (int i = 0; i < schedules.size(); i++) {
            Schedule schedule = schedules.get(i);
            TextView textView = new TextView(this);

            // getDimensionPixelSize returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_s5));
            textView.setTextColor(getResources().getColor(R.color.color_white_ff));
            textView.setText(schedule.getCreated_stamp() + " " + schedule.getDescription());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.dp2px(this, 15);
            params.bottomMargin = DensityUtil.dp2px(this, 15);
            textView.setLayoutParams(params);
            contentLayout.addView(textView);
        }
    }

    @Override
    public Bitmap createBlurBitmap() {
        return sharedBitmap;
    }

    /**
     * Takes a View so it matches a click handler's signature.
     */
    public void onCancel(View view) {
        finish();
    }
}
