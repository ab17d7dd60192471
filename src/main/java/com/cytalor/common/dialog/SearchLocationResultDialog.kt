/*
 * Shows a centered dialog with a title, up to three more text lines and up to two buttons, all set
 * from a Builder. Builder.show creates the fragment, attaches itself through setBuilder and hands
 * the fragment to showSafely. initView then reads the builder once to set each view's text, color,
 * visibility and background. The dividers follow what is visible. Each button runs its optional
 * listener and then closes the dialog.
 */
package com.cytalor.common.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentManager
import app.common.resources.R
import app.ui.util.getColor
import com.cytalor.base.base.BaseDialogFragment

/**
 * The builder is kept only in a field and is not written to the arguments Bundle, so a copy of
 * this fragment recreated through the no-arg constructor starts with no builder and closes.
 */
class SearchLocationResultDialog : BaseDialogFragment() {

    private var builder: Builder? = null

    /**
     * Returns this so that creation, setup and showing can be chained in one expression, as
     * Builder.show does.
     */
    fun setBuilder(builder: Builder): SearchLocationResultDialog {
        this.builder = builder
        return this
    }

    override fun getLayoutRes(): Int {
        return R.layout.common_dialog_search_location_result
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Without a builder (recreated after a configuration change) there is nothing to show.
        val builder = this.builder ?: return dismiss()
        // The title and the three text lines get the default white background from applyText,
        // because no background is passed for them.
        val tvTitle: TextView = requireView().findViewById(R.id.tvTitle)
        applyText(tvTitle, builder.title, builder.titleColor, builder.showTitle)

        val tvText: TextView = requireView().findViewById(R.id.tvText)
        applyText(tvText, builder.text, builder.textColor, builder.showText)

        val tvText1: TextView = requireView().findViewById(R.id.textView1)
        applyText(tvText1, builder.text1, builder.text1Color, builder.showText1)

        val tvText2: TextView = requireView().findViewById(R.id.tvText2)
        applyText(tvText2, builder.text2, builder.text2Color, builder.showText2)

        val tvLeft: TextView = requireView().findViewById(R.id.tvLeft)
        applyText(tvLeft, builder.leftBtnText, builder.leftBtnTextColor, builder.showLeftBtn, builder.leftBtnBackground)

        val tvRight: TextView = requireView().findViewById(R.id.tvRight)
        applyText(tvRight, builder.rightBtnText, builder.rightBtnTextColor, builder.showRightBtn, builder.rightBtnBackground)

        // This divider follows the second extra line (text2), so it is hidden whenever that line
        // is hidden.
        val v1: View = requireView().findViewById(R.id.v1)
        v1.visibility = if (builder.showText2) View.VISIBLE else View.GONE

        // The line between the buttons appears only when both are shown; with one or no button it
        // is GONE, so no separator hangs beside a lone button.
        if (builder.showLeftBtn && builder.showRightBtn) {
            val vLine: View = requireView().findViewById(R.id.vLine)
            vLine.visibility = View.VISIBLE
        } else {
            val vLine: View = requireView().findViewById(R.id.vLine)
            vLine.visibility = View.GONE
        }
        // The listener runs before dismiss, so it still sees the dialog attached. A null listener
        // still closes the dialog.
        requireView().findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            builder.leftBtnClickListener?.onClick(it)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvRight).setOnClickListener {
            builder.rightBtnClickListener?.onClick(it)
            dismiss()
        }
    }

    /**
     * Text, color and background are set even when the view is hidden, so only the visibility flag
     * decides whether the view appears.
     */
    private fun applyText(
        view: TextView,
        text: String,
        @ColorInt textColor: Int,
        visible: Boolean,
        @ColorInt backgroundColor: Int = getColor(android.R.color.white)
    ) {
        view.text = text
        view.setTextColor(textColor)
        view.visibility = if (visible) View.VISIBLE else View.GONE
        view.setBackgroundColor(backgroundColor)

    }

    /**
     * Reported to the base class as the dialog height; MATCH_PARENT asks for the full height of
     * the parent.
     */
    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    /**
     * The four text fields have no defaults and must always be passed, even for lines that stay
     * hidden. The color defaults are looked up through getColor each time a Builder is made. With
     * only the required texts, the result shows the title, the text and the right button.
     */
    data class Builder(
        val showTitle: Boolean = true,
        val title: String,
        @ColorInt val titleColor: Int = getColor(R.color.common_color_333333),

        val showText: Boolean = true,
        val text: String,
        @ColorInt val textColor: Int = getColor(R.color.common_color_333333),

        val showText1: Boolean = false,
        val text1: String,
        @ColorInt val text1Color: Int = getColor(R.color.common_color_666666),

        val showText2: Boolean = false,
        val text2: String,
        @ColorInt val text2Color: Int = getColor(R.color.common_color_666666),

        val showLeftBtn: Boolean = false,
        val leftBtnText: String = "取消",
        @ColorInt val leftBtnTextColor: Int = getColor(R.color.common_color_999999),
        @ColorInt val leftBtnBackground: Int = getColor(android.R.color.white),
        val leftBtnClickListener: View.OnClickListener? = null,

        val showRightBtn: Boolean = true,
        val rightBtnText: String = "确定",
        @ColorInt val rightBtnTextColor: Int = getColor(R.color.common_color_ff9624),
        @ColorInt val rightBtnBackground: Int = getColor(android.R.color.white),
        val rightBtnClickListener: View.OnClickListener? = null
    ) {
        // The location screens' names for the same dialog: the result, how it was located, the
        // failure reason, and the action button (to certify) on the left.
        constructor(
            title: String, info: String, infoVisible: Boolean, useMethod: String, hasFailReason: Boolean,
            failReason: String, btnVisible: Boolean, confirmText: String, btnText: String, @ColorInt btnTextColor: Int,
            @ColorInt btnBgColor: Int, clickListener: View.OnClickListener?
        ) : this(
            title = title, showText = infoVisible, text = info, showText1 = true, text1 = useMethod,
            showText2 = hasFailReason, text2 = failReason, showLeftBtn = btnVisible, leftBtnText = btnText,
            leftBtnTextColor = btnTextColor, leftBtnBackground = btnBgColor, leftBtnClickListener = clickListener,
            rightBtnText = confirmText
        )

        /**
         * The message screens' form. The main text keeps its default visibility, the right button
         * stays shown with default colors, and only the left button's visibility and listener are
         * passed.
         */
        constructor(
            messageTitle: String, message: String, showMessageRightBtn: Boolean, messageRightBtn: String,
            showMessageLeftBtn: Boolean, messageLeftBtnTitle: String, messageLeftBtnText: String,
            @ColorInt messageLeftBtnTextColor: Int, @ColorInt messageLeftBtnRightTextColor: Int, messageRightBtnText: String,
            messageLeftBtnClickable: Boolean, onLeftBtnClick: View.OnClickListener?
        ) : this(
            title = messageTitle, text = message, showText1 = showMessageRightBtn, text1 = messageRightBtn,
            showText2 = showMessageLeftBtn, text2 = messageLeftBtnTitle, showLeftBtn = messageLeftBtnClickable,
            leftBtnText = messageLeftBtnText, leftBtnBackground = messageLeftBtnTextColor,
            leftBtnTextColor = messageLeftBtnRightTextColor, leftBtnClickListener = onLeftBtnClick, rightBtnText = messageRightBtnText
        )
        /**
         * Each call creates a new fragment, so calling show twice opens two dialogs that share the
         * same builder.
         */
        fun show(manager: FragmentManager) {
            val builder = this
            SearchLocationResultDialog()
                .setBuilder(builder)
                .showSafely(manager)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
