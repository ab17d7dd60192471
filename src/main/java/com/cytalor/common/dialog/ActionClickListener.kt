/*
 * Wraps a no-argument function as a View.OnClickListener that ignores the clicked view.
 */
package com.cytalor.common.dialog

import android.view.View

class ActionClickListener(private val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback()
    }
}
