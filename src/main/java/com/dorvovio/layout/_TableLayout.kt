package com.dorvovio.layout

import android.content.Context
import android.widget.TableLayout

/**
 *布局:TableLayout
 */
open class _TableLayout(ctx: Context):TableLayout(ctx) {
}
