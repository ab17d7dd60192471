package com.dorvovio.layout

import android.content.Context
import androidx.appcompat.widget.Toolbar

/**
 *布局:Toolbar
 */
open class _Toolbar(ctx: Context):Toolbar(ctx) {
}
