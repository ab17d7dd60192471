package com.dorvovio.layout

import android.content.Context
import android.widget.RelativeLayout

/**
 *布局:RelativeLayout
 */
open class _RelativeLayout(ctx: Context):RelativeLayout(ctx) {
}
