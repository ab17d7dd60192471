/*
 * Resource lookups that resolve colors and drawables against the application context in
 * BaseApplication.sApp, so callers pass no Context.
 */
package app.ui.util

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.cytalor.base.base.BaseApplication

/**
 * 辅助工具类:
 * 各种资源获取
 */

@ColorInt
fun getColor(@ColorRes resId: Int) = ContextCompat.getColor(BaseApplication.sApp, resId)

/**
 * The JVM name keeps this extension from clashing with getColor(Int) above.
 */
@ColorInt
@JvmName("getColorOf")
fun @receiver:ColorRes Int.getColor() = getColor(this)

fun getDrawable(@DrawableRes resId: Int): Drawable =
    ContextCompat.getDrawable(BaseApplication.sApp, resId)!!
