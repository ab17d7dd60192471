/*
 * Builds fresh default state views on each call: three grey, centred messages at 14 sp, and a
 * wrap-size spinner centred in a FrameLayout.
 */
package app.ui.core.state.views

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/** The default state pages of BaseActivity's MultiTypeLayout, for pages that name no layout of their own. */
object StateViews {
    fun emptyView(context: Context): View = message(context, "暂无数据")

    fun errorView(context: Context): View = message(context, "加载失败，请稍后重试")

    fun noNetworkView(context: Context): View = message(context, "网络不可用，请检查网络设置")

    fun loadingView(context: Context): View = FrameLayout(context).apply {
        addView(ProgressBar(context), FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    private fun message(context: Context, text: String): View = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        textSize = 14f
        setTextColor(Color.parseColor("#999999"))
    }
}
