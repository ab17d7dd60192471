package com.dorvovio.layout

import android.content.Context
import android.view.View
import android.widget.LinearLayout

/**
 *布局:LinearLayout
 */
open class _LinearLayout(ctx: Context):LinearLayout(ctx) {

    /**
     * Gives a view built inside this layout its LinearLayout params and adds it here if it has no
     * parent yet.
     */
    fun <T : View> T.lparams(width: Int, height: Int, init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        layoutParams = LinearLayout.LayoutParams(width, height).apply(init)
        if (parent == null) this@_LinearLayout.addView(this)
        return this
    }
}
