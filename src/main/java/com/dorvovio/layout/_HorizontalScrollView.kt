package com.dorvovio.layout

import android.content.Context
import android.widget.HorizontalScrollView

/**
 *布局:HorizontalScrollView
 */
open class _HorizontalScrollView(ctx: Context):HorizontalScrollView(ctx) {
}
