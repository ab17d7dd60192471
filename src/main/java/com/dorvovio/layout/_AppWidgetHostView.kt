package com.dorvovio.layout

import android.appwidget.AppWidgetHostView
import android.content.Context

/**
 *布局:AppWidgetHostView
 */
open class _AppWidgetHostView(ctx: Context):AppWidgetHostView(ctx) {
}
