/*
 * Shows a centred confirmation dialog with a title, a message and up to two buttons, all set from
 * an immutable Builder. Builder.show creates a new dialog, hands it the builder through setBuilder
 * and shows it. initView then copies the builder's fields onto views fetched through getViewById,
 * which caches lookups by view id. Each button gets a listener that runs the caller's callback and
 * then dismisses the dialog. The cache is cleared in onDestroyView, so a later view hierarchy is
 * looked up afresh.
 */
package com.cytalor.common.dialog

import android.content.res.Resources
import android.os.Bundle
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentManager
import com.cytalor.zyb.R.color as ColorRes
import com.cytalor.zyb.R.layout as LayoutIds
import com.cytalor.zyb.R.style as StyleIds
import app.res.id.ViewIds
import app.ui.util.getColor
import com.cytalor.base.base.BaseDialogFragment

class CommonUseDialog : BaseDialogFragment() {

    /**
     * Held only in memory; if it is null when initView runs, the layout keeps its own texts and
     * the buttons get no listeners.
     */
    private var builder: Builder? = null

    /**
     * Maps a view id to the result of findViewById, and is created lazily on the first lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Must be called before the dialog's view is built, since initView reads the builder only
     * then; returns this for chaining.
     */
    fun setBuilder(builder: Builder): CommonUseDialog {
        this.builder = builder
        return this
    }

    override fun getAnimStyle(): Int {
        return StyleIds.dialogAnim
    }

    override fun getLayoutRes(): Int {
        return LayoutIds.common_dialog_common_use
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        this.builder?.apply {
            setDialogCancelable(this.isExternalCancel)
            if (isTextCenter) {
                (getViewById(ViewIds.tvText) as TextView).gravity = Gravity.CENTER
            }
            // 标题
            (getViewById(ViewIds.tvTitle) as TextView).visibility =
                if (this.showTitle) View.VISIBLE else View.GONE
            (getViewById(ViewIds.tvTitle) as TextView).text = this.title
            (getViewById(ViewIds.tvTitle) as TextView).textSize = this.titleFontSize
            (getViewById(ViewIds.tvTitle) as TextView).setTextColor(titleTextColor)
            // 内容
            (getViewById(ViewIds.tvText) as TextView).text = text
            (getViewById(ViewIds.tvLeftBtn) as TextView).text = leftBtnText
            (getViewById(ViewIds.tvRightBtn) as TextView).text = rightBtnText
            (getViewById(ViewIds.tvText) as TextView).setTextColor(textColor)
            (getViewById(ViewIds.tvLeftBtn) as TextView).setTextColor(leftBtnTextColor)
            (getViewById(ViewIds.tvRightBtn) as TextView).setTextColor(rightBtnTextColor)
            (getViewById(ViewIds.tvText) as TextView).textSize = textFontSize
            (getViewById(ViewIds.tvLeftBtn) as TextView).textSize = leftBtnTextFontSize
            (getViewById(ViewIds.tvRightBtn) as TextView).textSize = rightBtnTextFontSize
            // -1 keeps the layout's background; any other value goes to setBackgroundResource, so
            // the left button accepts only a resource id.
            if (leftBtnBackgroundColor != -1) {
                (getViewById(ViewIds.tvLeftBtn) as TextView).setBackgroundResource(
                    leftBtnBackgroundColor
                )
            }
            // The right button goes through setButtonBackground instead, so it also accepts a
            // plain colour value.
            if (rightBtnBackgroundColor != -1) setButtonBackground(ViewIds.tvRightBtn, rightBtnBackgroundColor)
            if (contentBold) (getViewById(ViewIds.tvText) as TextView).typeface = Typeface.DEFAULT_BOLD
            // Hiding either button also hides the divider; the !! throws if the layout has no
            // vLineId view.
            if (this.isLeftBtnHide) {
                (getViewById(ViewIds.tvLeftBtn) as TextView).visibility = View.GONE
                getViewById(ViewIds.vLineId)!!.visibility = View.GONE
            }
            if (this.isRightBtnHide) {
                (getViewById(ViewIds.tvRightBtn) as TextView).visibility = View.GONE
                getViewById(ViewIds.vLineId)!!.visibility = View.GONE
            }
            (getViewById(ViewIds.tvLeftBtn) as TextView).setOnClickListener(
                LeftButtonListener(
                    this,
                    this@CommonUseDialog
                )
            )
            (getViewById(ViewIds.tvRightBtn) as TextView).setOnClickListener(
                RightButtonListener(
                    this,
                    this@CommonUseDialog
                )
            )
        }
    }

    /** Callers pass a resource (0x7f......) or a colour value. */
    private fun setButtonBackground(id: Int, value: Int) {
        val button = getViewById(id) as TextView
        // The top byte must be 0x7f and the name lookup must succeed. For example, 0x7f080012 is a
        // resource if the lookup finds it. Opaque 0xFF333333 fails the first test and is used as a
        // colour. Half-transparent 0x7F000000 passes the first test but throws NotFoundException,
        // so it is also used as a colour.
        val isResource = value ushr 24 == 0x7f && try {
            resources.getResourceName(value)
            true
        } catch (e: Resources.NotFoundException) {
            false
        }
        if (isResource) button.setBackgroundResource(value) else button.setBackgroundColor(value)
    }

    /**
     * 清除缓存
     */
    override fun clearCachedViews() {
        // Empties the map but keeps it, so getViewById refills it from the next view hierarchy.
        viewCache?.clear()
    }

    /**
     * Returns the cached view, or finds it in the fragment's root view and stores it. An id that
     * is not found is stored as null, which counts as a miss, so it is searched again on every
     * call.
     */
    fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            // Before the view exists or after it is destroyed, this returns null without touching
            // the cache.
            val rootView = this.view ?: return null
            view = rootView.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }


    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    /**
     * The window fills the screen in both directions, and getGravity centres it.
     */
    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Dims the screen behind the dialog by half.
     */
    override fun getDimAmount(): Float {
        return 0.5f
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the views are destroyed, so stale references from the old hierarchy are not
        // returned later.
        clearCachedViews()
    }


    /**
     * Only text has no default, so every caller must pass it; the default colours are resolved
     * through getColor when the builder is created.
     */
    data class Builder(
        /**
         * 外部点击取消
         */
        val isExternalCancel: Boolean = true,
        /**
         * 标题
         */
        val title: CharSequence = "温馨提示",
        /**
         * 标题的大小
         */
        val titleFontSize: Float = 16f,

        /**
         * 标题的颜色
         */
        @ColorInt val titleTextColor: Int = getColor(ColorRes.common_color_333333),
        /**
         * 是否显示标题
         */
        val showTitle: Boolean = false,
        /**
         * 内容
         */
        val text: CharSequence?,

        /**
         * 文本是否居中
         */
        val isTextCenter: Boolean = false,

        /**
         * 文本字体大小
         */
        val textFontSize: Float = 16f,
        /**
         * 内容颜色
         */
        @ColorInt val textColor: Int = getColor(ColorRes.common_color_333333),
        /**
         * 内容是否加粗
         */
        val contentBold: Boolean = false,

        /**
         * 是否隐藏左按钮
         */
        val isLeftBtnHide: Boolean = false,
        /**
         * 左按钮文字
         */
        val leftBtnText: CharSequence = "取消",
        /**
         * 左按钮文字颜色
         */
        @ColorInt val leftBtnTextColor: Int = getColor(ColorRes.common_color_999999),
        /**
         * 左按钮背景
         */
        @DrawableRes val leftBtnBackgroundColor: Int = -1,

        /**
         * 左按钮文本字体大小
         */
        val leftBtnTextFontSize: Float = 16f,

        /**
         * 左按钮点击监听
         */
        val leftBtnClickListener: View.OnClickListener? = null,
        /**
         * 是否隐藏右按钮
         */
        val isRightBtnHide: Boolean = false,


        /**
         * 右按钮文字
         */
        val rightBtnText: CharSequence = "确定",
        /**
         * 右按钮文本颜色
         */
        @ColorInt val rightBtnTextColor: Int = getColor(ColorRes.common_color_ff9624),
        /**
         * 右按钮背景: a drawable or color resource, or a color value
         */
        val rightBtnBackgroundColor: Int = -1,

        /**
         * 右按钮文本字体大小
         */
        val rightBtnTextFontSize: Float = 16f,
        /**
         * 右按钮点击监听
         */
        val rightBtnClickListener: View.OnClickListener? = null
    ) {

        /**
         * Creates a new dialog instance on every call and shows it with this builder.
         */
        fun show(manager: FragmentManager) {
            CommonUseDialog().setBuilder(this).showSafely(manager)
        }
    }

}
