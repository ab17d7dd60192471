/*
 * Builds centred status views in code, a fresh LinearLayout on each call, with an optional picture
 * or spinner above a grey caption. The four public builders differ only in their default text and
 * in whether a spinner or picture shows.
 */
package app.module.ui.status.factory

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.util.getColor
import com.cytalor.zyb.R

/**
 * The status pages of a MultiTypeLayout built in code: a centred picture (or spinner) over a line
 * of text.
 */
private fun Context.statusView(imageRes: Int, text: String, spinner: Boolean = false): View =
    LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        // A spinner wins over any picture, and imageRes 0 means no picture, so the error and
        // no-network views are text only.
        if (spinner) addView(ProgressBar(context))
        else if (imageRes != 0) addView(ImageView(context).apply { setImageResource(imageRes) })
        addView(TextView(context).apply {
            this.text = text
            textSize = 14f
            gravity = Gravity.CENTER
            setTextColor(getColor(R.color.common_color_999999))
            // setPadding takes pixels, so the gap above the text is 24 px whatever the screen
            // density.
            setPadding(0, 24, 0, 0)
        })
    }

fun Context.createEmptyView(imageRes: Int = 0, text: String = "暂无数据"): View = statusView(imageRes, text)

fun Context.createErrorView(text: String = "加载失败，请稍后重试"): View = statusView(0, text)

fun Context.createLoadingView(text: String = "加载中..."): View = statusView(0, text, spinner = true)

fun Context.createNoNetworkView(text: String = "网络不可用，请检查网络设置"): View = statusView(0, text)
