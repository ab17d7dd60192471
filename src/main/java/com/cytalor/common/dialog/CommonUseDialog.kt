package com.cytalor.common.dialog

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

/**
 * Dialog whose content comes entirely from a Builder. Without setBuilder before the view is
 * created, initView leaves the layout as inflated.
 */
class CommonUseDialog : BaseDialogFragment() {

    /**
     * Kept only in memory, not in arguments, so a fragment recreated by the FragmentManager has no
     * builder and shows the bare layout.
     */
    private var builder: Builder? = null

    /**
     * Maps view id to found view. Cleared on view destruction so views from a destroyed hierarchy
     * are not reused.
     */
    private var viewCache: HashMap<Int, View?>? = null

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
            // This only forces centering; when false, the layout's own gravity stays.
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
            // -1 is the Builder's unset value. The field holds a drawable resource, not a color,
            // and the layout's background stays when unset.
            if (leftBtnBackgroundColor != -1) setButtonBackground(ViewIds.tvLeftBtn, leftBtnBackgroundColor)
            if (rightBtnBackgroundColor != -1) setButtonBackground(ViewIds.tvRightBtn, rightBtnBackgroundColor)
            if (titleBold) (getViewById(ViewIds.tvTitle) as TextView).typeface = Typeface.DEFAULT_BOLD
            if (contentBold) (getViewById(ViewIds.tvText) as TextView).typeface = Typeface.DEFAULT_BOLD
            // Hiding either button also hides the shared divider; the !! requires vLineId in the
            // layout.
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
        if (value ushr 24 == 0x7f) button.setBackgroundResource(value) else button.setBackgroundColor(value)
    }

    /**
     * 清除缓存
     */
    override fun clearCachedViews() {
        viewCache?.clear()
    }

    /**
     * Returns null without caching while no view exists. An id that is not found is stored as
     * null, which counts as a miss, so it is searched again on every call.
     */
    fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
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
     * The window fills the screen with centered gravity and is dimmed to half strength by
     * getDimAmount.
     */
    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDimAmount(): Float {
        return 0.5f
    }

    /**
     * The cache is cleared after super, so a later recreated view starts with an empty cache.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }


    /**
     * Every caller's names for the same few settings are accepted (content/message/msg/desc/...
     * for the text, negative/cancel/no/first... for the left button, positive/confirm/ok/second...
     * for the right one). Without any text, the title is shown as the text. A single-button flag
     * hides the side whose text was not given (the left one when a right text was given).
     */
    class Builder(
        isExternalCancel: Boolean? = null,
        title: CharSequence? = null,
        val titleFontSize: Float = 16f,
        @ColorInt titleTextColor: Int? = null,
        showTitle: Boolean? = null,
        text: CharSequence? = null,
        isTextCenter: Boolean = false,
        val textFontSize: Float = 16f,
        @ColorInt textColor: Int? = null,
        isLeftBtnHide: Boolean = false,
        leftBtnText: CharSequence? = null,
        @ColorInt leftBtnTextColor: Int? = null,
        /** A drawable or color resource, or a color value. */
        val leftBtnBackgroundColor: Int = -1,
        val leftBtnTextFontSize: Float = 16f,
        leftBtnClickListener: View.OnClickListener? = null,
        isRightBtnHide: Boolean = false,
        rightBtnText: CharSequence? = null,
        @ColorInt rightBtnTextColor: Int? = null,
        /** A drawable or color resource, or a color value. */
        rightBtnBackgroundColor: Int? = null,
        val rightBtnTextFontSize: Float = 16f,
        rightBtnClickListener: View.OnClickListener? = null,
        // other callers' names
        cancelable: Boolean? = null, cancelableOnOutside: Boolean? = null,
        titleColor: Int? = null, titleTxColor: Int? = null, title_text_color: Int? = null,
        isShowTitle: Boolean? = null, show_title_line: Boolean? = null, hideTitle: Boolean? = null,
        val titleBold: Boolean = false, val contentBold: Boolean = false,
        content: CharSequence? = null, message: CharSequence? = null, msg: CharSequence? = null,
        desc: CharSequence? = null, contentText: CharSequence? = null, content2: CharSequence? = null,
        contentMsg: CharSequence? = null, hintTx: CharSequence? = null, tipsText: CharSequence? = null,
        spannableContent1: CharSequence? = null, showVersion: CharSequence? = null,
        contentColor: Int? = null, content_text_color: Int? = null, hintTxColor: Int? = null,
        textCenter: Boolean = false, contentCenter: Boolean = false, center: Boolean = false,
        isContent1Center: Boolean = false, content_show: Boolean = true, isShowContent: Boolean = true,
        leftText: CharSequence? = null, negativeText: CharSequence? = null,
        negative_button_text: CharSequence? = null, cancelText: CharSequence? = null,
        noText: CharSequence? = null, cancel: CharSequence? = null, negative: CharSequence? = null,
        firstBtnTxt: CharSequence? = null,
        leftTextColor: Int? = null, negativeTextColor: Int? = null, negative_button_text_color: Int? = null,
        cancelTextColor: Int? = null, noTextColor: Int? = null, color: Int? = null,
        leftClickListener: View.OnClickListener? = null, leftListener: View.OnClickListener? = null,
        negative_button_click_listener: View.OnClickListener? = null,
        cancelListener: View.OnClickListener? = null, cancelCallback: View.OnClickListener? = null,
        rightText: CharSequence? = null, positiveText: CharSequence? = null,
        positive_button_text: CharSequence? = null, confirmText: CharSequence? = null,
        okText: CharSequence? = null, confirm: CharSequence? = null, positive: CharSequence? = null,
        secondBtnTxt: CharSequence? = null, rBtnText: CharSequence? = null, right: CharSequence? = null,
        rightBtnMsg: CharSequence? = null, rightButtonText: CharSequence? = null,
        btn2: CharSequence? = null, buttonText: CharSequence? = null,
        rightTextColor: Int? = null, positiveTextColor: Int? = null, positive_button_text_color: Int? = null,
        confirmTextColor: Int? = null, confirmColor: Int? = null, okTextColor: Int? = null,
        okColor: Int? = null, secondBtnTxtColor: Int? = null, rBtnTextColor: Int? = null,
        rightColor: Int? = null, rightButtonColor: Int? = null, btn2Color: Int? = null,
        buttonTextColor: Int? = null, mainColor: Int? = null,
        positive_button_background_color: Int? = null, positiveBgColor: Int? = null, secondBtnBgRes: Int? = null,
        rightClickListener: View.OnClickListener? = null, rightListener: View.OnClickListener? = null,
        positiveClick: View.OnClickListener? = null, positiveListener: View.OnClickListener? = null,
        positive_button_click_listener: View.OnClickListener? = null,
        confirmListener: View.OnClickListener? = null, confirmClickListener: View.OnClickListener? = null,
        confirmCallback: View.OnClickListener? = null, okListener: View.OnClickListener? = null,
        onOkClickListener: View.OnClickListener? = null, onConfirmClick: View.OnClickListener? = null,
        onConfirmListener: View.OnClickListener? = null, rBtnClick: View.OnClickListener? = null,
        onClickListener: View.OnClickListener? = null, listener: View.OnClickListener? = null,
        clickCallback: View.OnClickListener? = null, callback: View.OnClickListener? = null,
        singleButton: Boolean = false, singleBtn: Boolean = false, isSingleButton: Boolean = false,
        isSingleBtn: Boolean = false, means: Boolean = false, isShowOkButton: Boolean = false,
        leftBtnHidden: Boolean = false, hasSecondBtn: Boolean = true, secondBtnVisible: Boolean = true,
        isDoubleButton: Boolean = true, isTwoButton: Boolean = true, showCancel: Boolean = true,
    ) {
        private val givenText = text ?: content ?: message ?: msg ?: desc ?: contentText ?: content2
            ?: contentMsg ?: hintTx ?: tipsText ?: spannableContent1 ?: showVersion

        /** 外部点击取消 */
        val isExternalCancel: Boolean = isExternalCancel ?: cancelable ?: cancelableOnOutside ?: true

        /** 内容: without one, the title is the content */
        val text: CharSequence? = givenText ?: title

        /** 标题 */
        val title: CharSequence = title ?: "温馨提示"

        /** 是否显示标题 */
        val showTitle: Boolean = givenText != null &&
            (showTitle ?: isShowTitle ?: show_title_line ?: hideTitle?.not() ?: false)

        @ColorInt
        val titleTextColor: Int = titleTextColor ?: titleColor ?: titleTxColor ?: title_text_color
            ?: getColor(ColorRes.common_color_333333)

        val isTextCenter: Boolean = isTextCenter || textCenter || contentCenter || center || isContent1Center

        @ColorInt
        val textColor: Int = textColor ?: contentColor ?: content_text_color ?: hintTxColor
            ?: getColor(ColorRes.common_color_333333)

        val leftBtnText: CharSequence = leftBtnText ?: leftText ?: negativeText ?: negative_button_text
            ?: cancelText ?: noText ?: cancel ?: negative ?: firstBtnTxt ?: "取消"

        @ColorInt
        val leftBtnTextColor: Int = leftBtnTextColor ?: leftTextColor ?: negativeTextColor
            ?: negative_button_text_color ?: cancelTextColor ?: noTextColor ?: color
            ?: getColor(ColorRes.common_color_999999)

        val leftBtnClickListener: View.OnClickListener? = leftBtnClickListener ?: leftClickListener
            ?: leftListener ?: negative_button_click_listener ?: cancelListener ?: cancelCallback

        private val givenRightText = rightBtnText ?: rightText ?: positiveText ?: positive_button_text
            ?: confirmText ?: okText ?: confirm ?: positive ?: secondBtnTxt ?: rBtnText ?: right
            ?: rightBtnMsg ?: rightButtonText ?: btn2 ?: buttonText

        val rightBtnText: CharSequence = givenRightText ?: "确定"

        @ColorInt
        val rightBtnTextColor: Int = rightBtnTextColor ?: rightTextColor ?: positiveTextColor
            ?: positive_button_text_color ?: confirmTextColor ?: confirmColor ?: okTextColor ?: okColor
            ?: secondBtnTxtColor ?: rBtnTextColor ?: rightColor ?: rightButtonColor ?: btn2Color
            ?: buttonTextColor ?: mainColor ?: getColor(ColorRes.common_color_ff9624)

        val rightBtnBackgroundColor: Int = rightBtnBackgroundColor ?: positive_button_background_color
            ?: positiveBgColor ?: secondBtnBgRes ?: -1

        val rightBtnClickListener: View.OnClickListener? = rightBtnClickListener ?: rightClickListener
            ?: rightListener ?: positiveClick ?: positiveListener ?: positive_button_click_listener
            ?: confirmListener ?: confirmClickListener ?: confirmCallback ?: okListener ?: onOkClickListener
            ?: onConfirmClick ?: onConfirmListener ?: rBtnClick ?: onClickListener ?: listener
            ?: clickCallback ?: callback

        private val single = singleButton || singleBtn || isSingleButton || isSingleBtn || means || isShowOkButton

        /** 是否隐藏左按钮 */
        val isLeftBtnHide: Boolean = isLeftBtnHide || leftBtnHidden || (single && givenRightText != null)

        /** 是否隐藏右按钮 */
        val isRightBtnHide: Boolean = isRightBtnHide || !hasSecondBtn || !secondBtnVisible ||
            (single && givenRightText == null)

        /**
         * Builds a fresh dialog on each call, so the same Builder can be shown again.
         */
        fun show(manager: FragmentManager) {
            CommonUseDialog().setBuilder(this).showSafely(manager)
        }
    }

}
