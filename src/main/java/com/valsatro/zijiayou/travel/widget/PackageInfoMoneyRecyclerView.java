/*
 * EasyRecyclerView subclass with no behaviour of its own; its two constructors only pass the
 * context and attributes on to the parent.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.telvalin.easyrecyclerview.widget.EasyRecyclerView;

/**
 * 费用明细列表
 */
public class PackageInfoMoneyRecyclerView extends EasyRecyclerView {

    public PackageInfoMoneyRecyclerView(Context context) {
        super(context);
    }

    public PackageInfoMoneyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
