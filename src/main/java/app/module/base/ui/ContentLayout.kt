package app.module.base.ui

import android.view.View
import androidx.annotation.LayoutRes

/**
 * 这是一个内容布局接口，提供了一个标准的方法来获取内容布局资源ID和其他相关配置。
 */
interface ContentLayout {

    /**
     * 获取内容视图的布局资源ID。
     *
     * @return 布局资源ID
     */
    val contentViewResId: Int

    /** A view to show instead of [contentViewResId]; BaseActivity asks for it several times, so return one instance. */
    fun contentLayoutView(): View? = ContentLayoutDefaults.createCustomView(this)

    /** True puts the content straight into the page, without the content/empty/error/loading layout. */
    fun isCloseMultiTypeLayout(): Boolean = ContentLayoutDefaults.isLoadingEnabled(this)

    @LayoutRes
    fun emptyLayoutResId(): Int = ContentLayoutDefaults.getEmptyLayoutResId(this)

    @LayoutRes
    fun errorLayoutResId(): Int = ContentLayoutDefaults.getErrorLayoutResId(this)

    /** A touch outside the focused input hides the soft keyboard. */
    fun onClickHideKeyboard(): Boolean = true

    /**
     * 提供与ContentLayout相关的默认配置。
     */
    object ContentLayoutDefaults {

        /**
         * 默认情况下是否启用加载功能。
         *
         * @return 加载功能的默认启用状态，默认值为 false。
         */
        @JvmStatic
        fun isLoadingEnabled(layout: ContentLayout): Boolean {
            // Each default ignores the layout argument and returns a constant.
            return false
        }

        /**
         * 获取错误状态的默认布局资源ID。
         *
         * @return 布局资源ID，默认值为 0。
         */
        @LayoutRes
        @JvmStatic
        fun getErrorLayoutResId(layout: ContentLayout): Int {
            // 0 is never a valid Android resource id, so callers must read it as "no layout"
            // before inflating.
            return 0
        }

        /**
         * 获取空状态的默认布局资源ID。
         *
         * @return 布局资源ID，默认值为 0。
         */
        @LayoutRes
        @JvmStatic
        fun getEmptyLayoutResId(layout: ContentLayout): Int {
            return 0
        }

        /**
         * 默认情况下是否启用下拉刷新功能。
         *
         * @return 下拉刷新功能的默认启用状态，默认值为 true。
         */
        @JvmStatic
        fun isSwipeEnabled(layout: ContentLayout): Boolean {
            // Swipe refresh and retry default to on, while loading defaults to off.
            return true
        }

        /**
         * 默认情况下是否启用重试按钮功能。
         *
         * @return 重试按钮的默认启用状态，默认值为 true。
         */
        @JvmStatic
        fun isRetryEnabled(layout: ContentLayout): Boolean {
            return true
        }

        /**
         * 创建自定义视图。
         *
         * @return 自定义视图，默认值为 null。
         */
        @JvmStatic
        fun createCustomView(layout: ContentLayout): View? {
            // null means no custom view is supplied.
            return null
        }
    }
}
