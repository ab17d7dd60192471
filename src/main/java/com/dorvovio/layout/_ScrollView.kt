package com.dorvovio.layout

import android.content.Context
import android.widget.ScrollView

/**
 *布局:ScrollView
 */
open class _ScrollView(ctx: Context):ScrollView(ctx) {
}
