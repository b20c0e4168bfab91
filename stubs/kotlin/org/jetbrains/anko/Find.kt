// Stand-in for Anko commons (not served; Anko is not on Maven Central): the `find` view lookup.
package org.jetbrains.anko

import android.support.annotation.IdRes
import android.view.View

/** Finds the child view with [id] and casts it to [T]. */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> View.find(@IdRes id: Int): T = findViewById<View>(id) as T
