/*
 * Supplies title bar settings through interface methods with default bodies, so an implementer
 * overrides only what differs. Most defaults delegate to TitleBarConfigDefaults and pass the
 * implementer itself, though no default shown reads that argument. Visibility values are View
 * constants: the status bar and back view are visible by default, while the right text and right
 * image are GONE. Colors are parsed from hex strings on each call, and icons are drawable resource
 * ids.
 */
package app.module.base.ui

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.module.base.R

/**
 * TitleBarConfig 接口定义了标题栏的各种配置属性，并提供默认值。
 */
interface TitleBarConfig {

    fun onStatusBarVisibility(): Int = View.VISIBLE

    /**
     * The status bar and toolbar share one default background color, so overriding only one of
     * them makes the two differ.
     */
    @ColorInt
    fun onStatusBarColor(): Int = TitleBarConfigDefaults.getBarBackgroundColor(this)

    @ColorInt
    fun onToolbarBackgroundColor(): Int = TitleBarConfigDefaults.getBarBackgroundColor(this)

    fun onBackViewVisibility(): Int = View.VISIBLE

    fun onBackViewText(): String = TitleBarConfigDefaults.getBackText(this)

    fun onBackViewTextSize(): Float = TitleBarConfigDefaults.getBackTextSize(this)

    @ColorInt
    fun onBackViewTextColor(): Int = TitleBarConfigDefaults.getBackTextColor(this)

    @DrawableRes
    fun onBackViewLeftIcon(): Int = TitleBarConfigDefaults.getBackIconResId(this)

    fun onTitleViewTextSize(): Float = TitleBarConfigDefaults.getTitleTextSize(this)

    fun onTitleViewTypeface(): Typeface = TitleBarConfigDefaults.getTitleTypeface(this)

    @ColorInt
    fun onTitleViewTextColor(): Int = TitleBarConfigDefaults.getTitleColor(this)

    fun onRightTextViewVisibility(): Int = View.GONE

    /**
     * The right text uses the 18f menu size rather than the 16f title size, but its color default
     * is the title color.
     */
    fun onRightTextViewTextSize(): Float = TitleBarConfigDefaults.getMenuTextSize(this)

    @ColorInt
    fun onRightTextViewTextColor(): Int = TitleBarConfigDefaults.getTitleColor(this)

    fun onRightImageViewVisibility(): Int = View.GONE

    @DrawableRes
    fun onRightImageViewLeftIcon(): Int = TitleBarConfigDefaults.getMoreIconResId(this)

    /**
     * 默认配置类，用于提供标题栏的默认配置值。
     */
    object TitleBarConfigDefaults {
        @JvmStatic
        fun getMarginTop(config: TitleBarConfig): Int {
            return 0 // 默认为0
        }

        @JvmStatic
        fun getBarHeightOffset(config: TitleBarConfig): Int {
            return 0 // 默认标题栏高度偏移为0
        }

        @ColorInt
        @JvmStatic
        fun getBarBackgroundColor(config: TitleBarConfig): Int {
            // Color.parseColor throws IllegalArgumentException on a malformed string, so edits to
            // these literals must keep the #RRGGBB or #AARRGGBB form.
            return Color.parseColor("#F9F9F9") // 默认标题栏背景颜色为浅灰色
        }

        @JvmStatic
        fun getBackText(config: TitleBarConfig): String {
            return "返回" // 默认返回按钮文本为“返回”
        }

        @JvmStatic
        fun getTitleTypeface(config: TitleBarConfig): Typeface {
            // Typeface.defaultFromStyle returns one of the shared system typefaces rather than
            // building a new one per call.
            return Typeface.defaultFromStyle(Typeface.BOLD) // 默认字体为粗体
        }

        @DrawableRes
        @JvmStatic
        fun getBackIconResId(config: TitleBarConfig): Int {
            // This id comes from this module's R, so the drawable must exist in the
            // app.module.base resources.
            return R.drawable.icon_back_black // 默认返回按钮图标
        }

        @ColorInt
        @JvmStatic
        fun getMoreIconColor(config: TitleBarConfig): Int {
            return Color.parseColor("#333333") // 默认更多图标颜色为深灰色
        }

        @JvmStatic
        fun getBackTextSize(config: TitleBarConfig): Float {
            // Sizes are plain floats with no unit conversion here; their unit depends on how the
            // caller applies them.
            return 16f // 默认返回文本大小为16
        }

        @JvmStatic
        fun getTitleTextSize(config: TitleBarConfig): Float {
            return 16f // 默认标题文本大小为16
        }

        @ColorInt
        @JvmStatic
        fun getBackTextColor(config: TitleBarConfig): Int {
            return Color.parseColor("#333333") // 默认返回文本颜色为深灰色
        }

        @ColorInt
        @JvmStatic
        fun getTitleColor(config: TitleBarConfig): Int {
            return Color.parseColor("#333333") // 默认标题文本颜色为深灰色
        }

        @JvmStatic
        fun getTextPadding(config: TitleBarConfig): Int {
            return 8 // 默认文本 padding 为8
        }

        @JvmStatic
        fun getIconPadding(config: TitleBarConfig): Int {
            return 8 // 默认图标 padding 为8
        }

        @JvmStatic
        fun getMenuTextSize(config: TitleBarConfig): Float {
            return 18f // 默认菜单文本大小为18
        }

        @DrawableRes
        @JvmStatic
        fun getMoreIconResId(config: TitleBarConfig): Int {
            return R.drawable.icon_dian_dian // 默认更多图标资源 ID
        }

        @ColorInt
        @JvmStatic
        fun getDividerColor(config: TitleBarConfig): Int {
            return Color.parseColor("#F9F9F9") // 默认分隔线颜色为浅灰色
        }
    }
}
