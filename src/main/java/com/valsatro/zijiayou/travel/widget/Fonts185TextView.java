/*
 * A TextView that always draws with a font bundled in the app's assets. Every constructor calls
 * init after super, so this typeface replaces any typeface set by XML attributes or styles. Each
 * instance loads its own Typeface from the asset file.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 使用 assets 中自定义字体的 TextView
 */

public class Fonts185TextView extends AppCompatTextView {

    public Fonts185TextView(Context context) {
        super(context);

        init(context);
    }

    public Fonts185TextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public Fonts185TextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/185-CAI978.ttf");

        setTypeface(tf);

    }

}
