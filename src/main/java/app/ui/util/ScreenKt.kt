/*
 * Converts dp, sp and pixel sizes and reads screen and status bar dimensions. Unit conversions use
 * the system display metrics rather than any Context, and Int results are truncated toward zero.
 * The trailing constants and properties are shorter names for layout-param sizes and for dp
 * conversion.
 */
package app.ui.util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.ViewGroup
import android.view.WindowManager

/**
 * 辅助工具类:
 * 各种分辨率单位转换
 */

val Context.statusBarHeight: Int
    get() {
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        // A resource id of 0 means the framework dimen was not found, and height 0 is returned.
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

val Context.screenHeight: Int
    get() {
        val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }

val Context.screenWidth: Int
    get() {
        val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

fun Int.dpToPx(): Int {
    // Truncation example: 3 dp at density 2.625 gives 7.875, returned as 7.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

/** The plain-call form of [Int.dpToPx] that most callers use. */
@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = dp.dpToPx()

fun Int.dimenPx(): Int {
    // The pixel unit converts to itself, so 12 stays 12.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_PX, this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

fun Int.spToPx(): Int {
    // Sp scales with the system font size setting as well as with density.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

fun Float.dpToPx(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this,
        Resources.getSystem().displayMetrics
    )
}

fun Float.dimenPx(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_PX, this,
        Resources.getSystem().displayMetrics
    )
}

/** Layout-param sizes under the short names that the code-built layouts use. */
const val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
/**
 * match and wrap below are further aliases of these same two values.
 */
const val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT
const val match = matchParent
const val wrap = wrapContent

/** Property form of [Int.dpToPx]: `16.dp`. */
val Int.dp: Int get() = dpToPx()

/** Property forms of [Int.dpToPx] and [Float.dpToPx]: `38.dpToPx`, `4f.dpToPx`. */
val Int.dpToPx: Int get() = dpToPx()
val Float.dpToPx: Float get() = dpToPx()
