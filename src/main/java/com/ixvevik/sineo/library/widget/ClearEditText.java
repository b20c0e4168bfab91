/*
 * EditText that shows a clear icon in the right compound-drawable slot while it holds text, and
 * empties the field when that icon area is tapped. It registers itself as its own focus and text
 * listener, and those callbacks toggle the icon. textLength keeps the last length seen while
 * focused, so losing focus keeps the icon if text was present. An outside setOnFocusChangeListener
 * call would replace the focus handling.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvevik.sineo.library.R;

public class ClearEditText extends AppCompatEditText implements  TextWatcher,View.OnFocusChangeListener{

    private Drawable clearIcon;
    private boolean hasFocus;

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    private void init(){
        // Uses the right drawable from XML if one is set, otherwise the built-in icon. Bounds must
        // be set because setCompoundDrawables draws only drawables that have bounds.
        clearIcon = getCompoundDrawables()[2];
        if(clearIcon == null){
            clearIcon = getResources().getDrawable(R.mipmap.ic_clear);
        }
        clearIcon.setBounds(0,0,clearIcon.getIntrinsicWidth(),clearIcon.getIntrinsicHeight());
        // The icon starts hidden, but clearIcon keeps the reference so it can be shown again
        // later.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }
    int textLength = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            if (getCompoundDrawables()[2] != null) {
                // Hit test on the icon strip: x must lie between the width minus the total right
                // padding (icon plus padding) and the width minus the plain padding. With width
                // 400, total right padding 80 and padding 16, x must be in (320, 384). setText("")
                // then fires onTextChanged.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) &&
                        (event.getX() < ((getWidth() - getPaddingRight())));
                if (isInnerWidth) {
                    textLength = 0;
                    setText("");
                }
            }
        }
        // The event still goes to super, so normal cursor and focus handling happen even after a
        // clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        this.hasFocus = b;
        if(b){
            setClearIconVisible(getText().length() > 0);
        }else{
            // When focus is lost, the icon is shown only if the last length recorded while focused
            // was above zero.
            if(textLength>0){
                setClearIconVisible(textLength > 0);
            }else{
                setClearIconVisible(false);
            }
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            // This runs only while focused, so a setText made without focus neither shows the icon
            // nor updates textLength.
            if(hasFocus){
                setClearIconVisible(s.length() > 0);
                textLength = s.length();
            }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
