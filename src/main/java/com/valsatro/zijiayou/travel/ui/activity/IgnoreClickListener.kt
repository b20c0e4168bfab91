/*
 * Supplies a shared click listener whose onClick does nothing.
 */
package com.valsatro.zijiayou.travel.ui.activity

import android.view.View

/**
 * 空操作监听器，用于忽略按钮的点击行为。
 */

internal object IgnoreClickListener : View.OnClickListener {

    override fun onClick(v: View?) {

    }
}
