/*
 * GridView that always measures with a huge AT_MOST height, so it reports the height of all its
 * rows and can expand fully inside scrolling parents; shifting right by 2 keeps the value within
 * the measure-spec size bits.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
