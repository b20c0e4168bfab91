/*
 * An empty-state view with an optional icon, title, content text and button. When inflated from
 * XML it is filled from attributes, and setters can change it later. The title and content setters
 * hide their views for empty text, setButton always shows the button, and hideButton hides it.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevik.sineo.library.R;

@SuppressWarnings("unused")
public class WKNoDataView extends RelativeLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView buttonView;

    private int iconRes;
    private String contentText;
    private String titleText;
    private String buttonText;

    private Context context;

    public WKNoDataView(Context context) {
        super(context);
        // This constructor skips initAttributes, so iconRes stays 0 and the texts stay null. Since
        // 0 is not -1, initView makes the icon visible with no image.
        initView(context);
    }

    public WKNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
        initView(context);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.WKNoDataView);
        // -1 marks a missing icon attribute; initView makes the icon visible only when the id
        // differs from it.
        iconRes = mTypedArray.getResourceId(R.styleable.WKNoDataView_wk_icon, -1);
        titleText = mTypedArray.getString(R.styleable.WKNoDataView_wk_title);
        contentText = mTypedArray.getString(R.styleable.WKNoDataView_wk_content);
        buttonText = mTypedArray.getString(R.styleable.WKNoDataView_wk_btnText);
        mTypedArray.recycle();
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_no_data, this);

        iconView = (ImageView) findViewById(R.id.view_no_data_icon);
        titleView = (TextView) findViewById(R.id.view_no_data_title);
        contentView = (TextView) findViewById(R.id.view_no_data_content);
        buttonView = (TextView) findViewById(R.id.view_no_data_btn);

        iconView.setImageResource(iconRes);
        titleView.setText(titleText);
        contentView.setText(contentText);
        buttonView.setText(buttonText);
        // These checks only ever make views visible, never hide them, so views without values keep
        // the visibility set in the layout.
        if (iconRes != -1) {
            iconView.setVisibility(VISIBLE);
        }
        if (titleText != null && titleText.length() > 0) {
            titleView.setVisibility(VISIBLE);
        }
        if (contentView != null && contentView.getText().length() > 0) {
            contentView.setVisibility(VISIBLE);
        }
    }


    public void setIcon(int iconRes) {
        try {
            // Any exception here is swallowed, so visibility changes only if setImageResource
            // returns normally.
            iconView.setImageResource(iconRes);
            iconView.setVisibility(VISIBLE);
        } catch (Exception e) {
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the view.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
        }
    }

    public void setContent(String content) {
        contentView.setText(content);
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(VISIBLE);
        }
    }

    public void setButton(String buttonText, OnClickListener onClickListener) {
        buttonView.setText(buttonText);
        buttonView.setOnClickListener(onClickListener);
        // Shown even when buttonText is empty; only hideButton hides it again.
        buttonView.setVisibility(VISIBLE);
    }

    public void hideButton() {
        buttonView.setVisibility(GONE);
    }

}
