package com.dorvovio.layout

import android.content.Context
import android.widget.FrameLayout

/**
 *布局:FrameLayout
 */
open class _FrameLayout(ctx: Context):FrameLayout(ctx) {
}
