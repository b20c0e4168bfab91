/*
 * Shows a titled block whose body is an HTML string rendered in a WebView. initView inflates the
 * layout into this view and finds both children, and setData then sets the title and loads the
 * markup.
 */
package com.valsatro.zijiayou.travel.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.valsatro.zijiayou.R;

/**
 * Description : 行程单Html模板控件
 */
public class TripHtmlView extends LinearLayout {

    private Context context;

    ItemTitleTextView titleView;
    WebView contentView;

    public TripHtmlView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TripHtmlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {

        LayoutInflater.from(context).inflate(R.layout.layout_trip_html, this);

        titleView = (ItemTitleTextView) findViewById(R.id.tv_title);
        contentView = (WebView) findViewById(R.id.tv_html_content);
    }


    public void setData(String title, String content){

        // A blank title or blank content keeps what was shown before, so a later call with empty
        // content does not clear the page.
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            // The markup is loaded as UTF-8 HTML with no base URL and no history URL.
            contentView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

}
