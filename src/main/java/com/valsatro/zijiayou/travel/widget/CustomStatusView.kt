/*
 * Draws a three-step progress bar from an inflated layout. setStatus passes straight to
 * applyStatus, which first resets the backgrounds of all three steps and then highlights the
 * current step. Every step before the current one gets a finished image and loses its label text.
 */
package com.valsatro.zijiayou.travel.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valsatro.zijiayou.R
import kotlinx.android.synthetic.main.view_custom_status.view.*

class CustomStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        // Inflating with a null parent means the root layout params from the XML are not applied;
        // the view is then added with this LinearLayout's default params.
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_custom_status, null)
        addView(contentView)
    }

    /**
     * 根据状态 1、2、3 高亮对应的步骤
     */
    fun setStatus(status: Int) = run { applyStatus(status) }


    // Example: status 3 gives steps one and two the finished image with empty text, and step three
    // an orange label on a solid white background.
    private fun applyStatus(status: Int) {
        // All three backgrounds are reset first so a step highlighted by an earlier call does not
        // keep its solid background; text colour and text are not reset here.
        tv_status_one.setBackgroundResource(R.drawable.bg_hollow_round_c594)
        tv_status_two.setBackgroundResource(R.drawable.bg_hollow_round_c594)
        tv_status_thd.setBackgroundResource(R.drawable.bg_hollow_round_c594)
        // A status outside 1..3 matches no branch, so all three steps are left with the hollow
        // background only.
        when (status) {
            1 -> {
                tv_status_one.setTextColor(Color.rgb(250, 137, 42))
                tv_status_one.setBackgroundResource(R.drawable.bg_solid_round_white)
            }
            2 -> {
                tv_status_one.text = ""
                tv_status_one.setBackgroundResource(R.mipmap.bg_custom_status_finish)
                tv_status_two.setTextColor(Color.rgb(250, 137, 42))
                tv_status_two.setBackgroundResource(R.drawable.bg_solid_round_white)
            }
            3 -> {
                tv_status_one.text = ""
                tv_status_one.setBackgroundResource(R.mipmap.bg_custom_status_finish)
                tv_status_two.text = ""
                tv_status_two.setBackgroundResource(R.mipmap.bg_custom_status_finish)
                tv_status_thd.setTextColor(Color.rgb(250, 137, 42))
                tv_status_thd.setBackgroundResource(R.drawable.bg_solid_round_white)
            }
        }
    }
}
