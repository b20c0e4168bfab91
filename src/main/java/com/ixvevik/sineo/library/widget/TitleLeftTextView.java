/*
 * A compound view with a title label on the left and an EditText for content on the right, styled
 * from XML attributes. Each constructor first stores default colour resources and a default text
 * size, then initAttributes reads the attributes into fields using those defaults, then initView
 * inflates the layout and applies the fields to the child views. This order matters: defaults must
 * exist before reading, and fields must be filled before binding. In read-only mode the field
 * takes no key input and the whole view ignores touches; in editable mode a clear button follows
 * typing.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevik.sineo.library.R;
import com.ixvevik.sineo.library.util.DensityUtil;

/**
 * 类名描述：左边文本 右边输入框控件
 */

@SuppressWarnings("unused")
public class TitleLeftTextView extends LinearLayout {

    private int titleColorRes;
    private int contentColorRes;
    private int hintColorRes;
    /**
     * In dp; it is converted to pixels only when used as an attribute default.
     */
    private int defaultTextSizeDp;

    private String titleText;
    private String contentHint;
    private String contentText;
    /**
     * These hold resolved ARGB colours, unlike the *ColorRes fields, which hold resource ids.
     */
    private int contentColor;
    private int titleColor;
    private int hintColor;
    private int titleSize;
    private int contentSize;
    private boolean editable;
    private int inputType;
    private int maxLength;
    private int maxLines;

    private Context context;

    private TextView titleView;
    private EditText contentView;
    private ImageView clearButton;
    /**
     * Always in pixels, whether read from XML or defaulted to 10dp.
     */
    private int contentMarginLeft;

    public TitleLeftTextView(Context context) {
        super(context);
        this.context = context;
        titleColorRes = R.color.color_black_1C;
        contentColorRes = R.color.color_grey_91;
        hintColorRes = R.color.color_grey_91;
        defaultTextSizeDp = 15;
        initAttributes(null);
        initView();
    }

    public TitleLeftTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 默认颜色
        titleColorRes = R.color.color_black_1C;
        contentColorRes = R.color.color_grey_91;
        hintColorRes = R.color.color_grey_91;
        // 默认字号
        defaultTextSizeDp = 15;
        initAttributes(attrs);
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //noinspection ConstantConditions
        mInflater.inflate(R.layout.layout_title_left_text_view, this);

        titleView = (TextView) findViewById(R.id.title_left_tv_title);
        contentView = (EditText) findViewById(R.id.title_left_tv_content);
        clearButton = (ImageView) findViewById(R.id.title_left_tv_clear);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires onTextChanged with count 0, which hides the button again.
                contentView.setText("");
            }
        });
        bindTitle();
        bindContent();
    }

    private void initAttributes(AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, every getter returns its default.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleLeftTextView);
        titleText = mTypedArray.getString(R.styleable.TitleLeftTextView_TitleText);
        titleColor = mTypedArray.getColor(R.styleable.TitleLeftTextView_TitleTextColor, ContextCompat.getColor(getContext(), titleColorRes));
        titleSize = mTypedArray.getDimensionPixelSize(R.styleable.TitleLeftTextView_TitleTextSize, DensityUtil.dpToPx(context, defaultTextSizeDp));

        contentText = mTypedArray.getString(R.styleable.TitleLeftTextView_ContentText);
        hintColor = mTypedArray.getColor(R.styleable.TitleLeftTextView_ContentHintColor, ContextCompat.getColor(getContext(), hintColorRes));
        contentHint = mTypedArray.getString(R.styleable.TitleLeftTextView_ContentHintText);
        contentMarginLeft = mTypedArray.getDimensionPixelSize(R.styleable.TitleLeftTextView_margin_content_left, DensityUtil.dpToPx(context, 10));
        contentColor = mTypedArray.getColor(R.styleable.TitleLeftTextView_ContentTextColor, ContextCompat.getColor(getContext(), contentColorRes));
        contentSize = mTypedArray.getDimensionPixelSize(R.styleable.TitleLeftTextView_ContentTextSize, DensityUtil.dpToPx(context, defaultTextSizeDp));
        editable = mTypedArray.getBoolean(R.styleable.TitleLeftTextView_ContentIsEdit, false);
        // The default 1 equals InputType.TYPE_CLASS_TEXT.
        inputType = mTypedArray.getInt(R.styleable.TitleLeftTextView_android_inputType, 1);
        // Integer.MAX_VALUE makes the length filter impose no practical limit.
        maxLength = mTypedArray.getInt(R.styleable.TitleLeftTextView_ContentMaxLength, Integer.MAX_VALUE);
        // -1 means no fixed line count; bindContent calls setLines only for values above 0.
        maxLines = mTypedArray.getInt(R.styleable.TitleLeftTextView_ShowTextLines, -1);

        mTypedArray.recycle();
    }

    /**
     * 绑定Title的相关属性
     */
    private void bindTitle() {
        titleView.setText(titleText);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

    /**
     * 绑定Content的相关属性
     */
    private void bindContent() {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        contentView.setTextColor(contentColor);
        contentView.setText(contentText);
        contentView.setInputType(inputType);
        contentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted by this change, not the text length,
                // so deleting one character (count 0) hides the button even when text remains.
                if (count > 0 && editable) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Uses the pixel value directly; the public setter converts from dp first.
        applyContentMarginLeft(contentMarginLeft);

        if (editable) {
            contentView.setHint(contentHint);
            contentView.setHintTextColor(hintColor);
            // Editable fields are forced to one line, overriding ShowTextLines.
            maxLines = 1;
        } else {
            // 不可编辑的，关闭软键盘
            contentView.setKeyListener(null);
        }

        if (maxLines > 0) {
            contentView.setLines(maxLines);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops every touch, so in read-only mode neither the field nor the clear
        // button responds.
        if (!editable) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置标题
     */
    public TitleLeftTextView setTitle(String title) {
        this.titleView.setText(title);
        // Returns this so calls can be chained, as in setTitle(a).setContent(b).
        return this;
    }

    /**
     * 设置内容
     */
    public TitleLeftTextView setContent(String content) {
        this.contentView.setText(content);
        return this;
    }

    /**
     * 设置Content的Hint文字
     */
    public TitleLeftTextView setHint(String hint) {
        this.contentView.setHint(hint);
        return this;
    }

    /**
     * 设置Content的左边距
     */
    public TitleLeftTextView setContentMarginLeft(int marginLeft) {
        // marginLeft is converted from dp to pixels.
        applyContentMarginLeft(DensityUtil.dpToPx(context, marginLeft));
        return this;
    }

    /**
     * Sets left only and zeroes the rest, so any top, right or bottom margins from the layout
     * become 0.
     */
    private void applyContentMarginLeft(int marginLeftPx) {
        // The content view's parent must be a RelativeLayout in the inflated layout, or this cast
        // fails.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.setMargins(marginLeftPx, 0, 0, 0);
        contentView.setLayoutParams(layoutParams);
    }

    /**
     * 获取Content文字
     */
    public String getContentText() {
        // Returns the current text, which can differ from the ContentText attribute after typing
        // or setContent.
        return this.contentView.getText().toString();
    }


    /**
     * 获取内容控件
     */
    public EditText getContentView() {
        return this.contentView;
    }


}
