/*
 * Title row that inflates package_info_title_tv_layout into itself and shows a title read from XML
 * attributes.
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
 * 单行标题
 */
public class PackageInfoTitleTextView extends LinearLayout{
    private Context context;
    private String title;// 标题
    private TextView titleView;// 标题视图

    /**
     * Only stores the context: no layout is inflated and titleView stays null, so this view shows
     * nothing.
     */
    public PackageInfoTitleTextView(Context context) {
        super(context);
        this.context = context;
    }

    public PackageInfoTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The title is read before initView writes it into the text view.
        readTitle(attrs);
        initView(context);
    }

    /*
    读取标题自定义属性
     */
    private void readTitle(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PackageInfoTextViewTitle);
        // Reads index 0 of the PackageInfoTextViewTitle styleable; it is null when the attribute
        // is missing, which shows as empty text.
        title = a.getString(0);
        a.recycle();
    }

    /*
    初始化视图
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.package_info_title_tv_layout, this);
        titleView = (TextView) findViewById(R.id.package_info_title_tv_content);
        titleView.setText(title);
    }

}
