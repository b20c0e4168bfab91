/*
 * Shows a placeholder made of an icon, title, content text and button, inflated from a layout into
 * this view. The two-argument constructor first reads these values from XML attributes, then
 * initView inflates the layout and fills the child views. Later the public setters change each
 * part and turn its visibility on or off. In initView visibility is only ever switched on, so any
 * part that is left unset keeps whatever visibility the layout gives it.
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

public class NoDataView extends RelativeLayout {

    //图标
    private int iconRes;
    //标题
    private String titleText;
    //内容
    private String contentText;
    //按钮
    private String buttonText;

    private Context context;

    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private TextView buttonView;

    public NoDataView(Context context) {
        super(context);
        initView(context);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        initView(context);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NoDataView);
        // The -1 default marks an absent icon attribute, and initView tests for it before showing
        // the icon.
        iconRes = array.getResourceId(R.styleable.NoDataView_icon, -1);
        // 标题
        titleText = array.getString(R.styleable.NoDataView_title);
        // 内容
        contentText = array.getString(R.styleable.NoDataView_content);
        // 按钮
        buttonText = array.getString(R.styleable.NoDataView_btnText);
        // Recycling must come after the last read, because the TypedArray can't be used once it is
        // returned to the pool.
        array.recycle();
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this view, which lets the
        // findViewById calls below find them.
        inflater.inflate(R.layout.view_no_data, this);

        iconView = (ImageView) findViewById(R.id.view_no_data_icon);
        titleView = (TextView) findViewById(R.id.view_no_data_title);
        contentView = (TextView) findViewById(R.id.view_no_data_content);
        buttonView = (TextView) findViewById(R.id.view_no_data_btn);

        iconView.setImageResource(iconRes);
        titleView.setText(titleText);
        contentView.setText(contentText);
        buttonView.setText(buttonText);

        if (iconRes != -1) iconView.setVisibility(VISIBLE);
        if (titleText != null && titleText.length() > 0) titleView.setVisibility(VISIBLE);
        if (contentView != null && contentView.length() > 0) contentView.setVisibility(VISIBLE);
    }

    /**
     * Any exception from setting the image is swallowed, so the view keeps its previous icon and
     * visibility.
     */
    public void setIcon(int resId) {
        try {
            iconView.setImageResource(resId);
            iconView.setVisibility(VISIBLE);
        } catch (Exception e) {
        }
    }

    public void setTitle(String text) {
        titleView.setText(text);
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the title.
        if(TextUtils.isEmpty(text)){
            titleView.setVisibility(GONE);
        }else{
            titleView.setVisibility(VISIBLE);
        }
    }

    public void setContent(String text) {
        contentView.setText(text);
        if(TextUtils.isEmpty(text)){
            contentView.setVisibility(GONE);
        }else{
            contentView.setVisibility(VISIBLE);
        }
    }

    /**
     * The button is shown whatever the text is, even null; only hideButton hides it again.
     */
    public void setButton(String text, OnClickListener listener) {
        buttonView.setText(text);
        buttonView.setOnClickListener(listener);
        buttonView.setVisibility(VISIBLE);
    }
    public void hideButton(){
        buttonView.setVisibility(GONE);
    }
}
