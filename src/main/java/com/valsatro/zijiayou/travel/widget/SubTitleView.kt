/*
 * Shows a single title line. The constructor reads the first SubTitleView styled attribute from
 * XML, inflates subtitle_view into this layout and puts the title into title_tv. setTitle can
 * replace it later.
 */
package com.valsatro.zijiayou.travel.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.valsatro.zijiayou.R
import kotlinx.android.synthetic.main.subtitle_view.view.*

/**
 * 标题
 */

class SubTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.SubTitleView)
        // A missing attribute gives null here, which leaves the text empty.
        val title: CharSequence? = typedArray.getText(0)
        // The attribute array is released right after reading, before inflation.
        typedArray.recycle()

        View.inflate(context, R.layout.subtitle_view, this)

        val titleTv = title_tv
        titleTv.text = title
    }

    fun setTitle(title: String?) {
        val titleTv = title_tv

        // A null title clears the text.
        if (title == null) {
            titleTv.text = ""
        } else {
            titleTv.text = title
        }
    }

}
