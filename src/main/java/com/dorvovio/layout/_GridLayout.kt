package com.dorvovio.layout

import android.content.Context
import android.widget.GridLayout

/**
 *布局:GridLayout
 */
open class _GridLayout(ctx: Context):GridLayout(ctx) {
}
