package com.dorvovio.layout

import android.content.Context
import android.widget.LinearLayout

/**
 *布局:LinearLayout
 */
open class _LinearLayout(ctx: Context):LinearLayout(ctx) {
}
