/*
 * AppCompatTextView subclass whose three constructors only forward to the superclass, so it
 * behaves like a plain AppCompatTextView and adds no background logic of its own.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 更改背景色的TextView
 */

public class ChangeBackgroundTextView extends AppCompatTextView {
    public ChangeBackgroundTextView(Context context) {
        super(context);
    }

    public ChangeBackgroundTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeBackgroundTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
