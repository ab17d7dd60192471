package com.dorvovio.layout

import android.content.Context
import android.widget.GridView

/**
 *布局:GridView
 */
open class _GridView(ctx: Context):GridView(ctx) {
}
