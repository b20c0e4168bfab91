/*
 * Single-row title view that inflates item_main_title_view into itself and shows a title taken
 * from XML attributes or from setTitle.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;

/**
 * 单行左侧标题文字显示
 */
public class ItemTitleTextView extends LinearLayout {
    private Context context;
    private String title;// 标题
    private TextView titleView;// 标题视图

    /**
     * Both constructors inflate the layout and set titleView. setTitle needs that.
     */
    public ItemTitleTextView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ItemTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The title must be read before initView writes it into titleView; without attributes it
        // stays null, which shows as empty text.
        readTitle(attrs);
        initView(context);
    }

    /*
    读取标题自定义属性
     */
    private void readTitle(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PackageInfoTextViewTitle);
        // Reads index 0 of the PackageInfoTextViewTitle styleable, the same set that
        // PackageInfoTitleTextView reads.
        title = a.getString(0);
        a.recycle();
    }

    /*
    初始化视图
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_main_title_view, this);
        titleView = (TextView) findViewById(R.id.item_title_tv);
        titleView.setText(title);
    }

    /**
     * 设置标题文字
     */
    public ItemTitleTextView setTitle(String title) {
        // Returns this so calls can be chained.
        titleView.setText(title);
        return this;
    }
}
