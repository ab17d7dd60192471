package com.dorvovio.layout

import android.content.Context
import android.widget.ViewAnimator

/**
 *布局:ViewAnimator
 */
open class _ViewAnimator(ctx: Context):ViewAnimator(ctx) {
}
