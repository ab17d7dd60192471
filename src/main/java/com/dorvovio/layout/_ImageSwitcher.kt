package com.dorvovio.layout

import android.content.Context
import android.widget.ImageSwitcher

/**
 *布局:ImageSwitcher
 */
open class _ImageSwitcher(ctx: Context):ImageSwitcher(ctx) {
}
