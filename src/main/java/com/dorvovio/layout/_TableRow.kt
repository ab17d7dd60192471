package com.dorvovio.layout

import android.content.Context
import android.widget.TableRow

/**
 *布局:TableRow
 */
open class _TableRow(ctx: Context):TableRow(ctx) {
}
