/*
 * Non-cancelable loading dialog with a spinner and a message on a small card, sized to its content
 * with a light dim. Its content comes from the base class's layout inflation when that yields a
 * view, otherwise from a layout built in code. setMessage stores text that initView writes into
 * the message view, using a default text when the message is null or empty.
 */
package com.cytalor.base.widget.dialog

import lib.common.ui.R
import app.ui.util.dpToPx
import app.ui.util.getColor
import app.ui.util.wrapContent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import com.dorvovio.layout._LinearLayout
import com.cytalor.base.base.BaseDialogFragment

class ProgressDialog : BaseDialogFragment() {

    private var message: CharSequence? = null

    private var messageView: TextView? = null

    /**
     * Built on first access and kept for the instance; building it also sets messageView, so that
     * field stays null until this layout is used.
     */
    private val rootLayout: _LinearLayout by lazy {
        val layout = _LinearLayout(requireContext())
        layout.setGravity(Gravity.CENTER)
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.CENTER
        }
        val cardView = CardView(layout.context)
        cardView.setCardBackgroundColor(Color.parseColor("#B3363636"))
        cardView.radius = 6f
        cardView.cardElevation = 0f
        layout.setGravity(Gravity.CENTER)
        val contentLayout = _LinearLayout(requireContext())
        contentLayout.setGravity(Gravity.CENTER)
        contentLayout.orientation = LinearLayout.HORIZONTAL
        contentLayout.setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
        val progressBar = ProgressBar(contentLayout.context)
        progressBar.isIndeterminate = true
        // indeterminateTintList exists only from API 21, so older devices keep the default spinner
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.indeterminateTintList = ColorStateList.valueOf(getColor(android.R.color.white))
        }
        progressBar.layoutParams = LinearLayout.LayoutParams(dpToPx(24), dpToPx(24)).apply {
            gravity = Gravity.CENTER
        }
        contentLayout.addView(progressBar)
        val textView = TextView(contentLayout.context)
        // Default text, shown until initView sets the message.
        textView.text = "请稍候…"
        textView.setTextColor(getColor(android.R.color.white))
        textView.textSize = 14f
        textView.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.CENTER
            leftMargin = dpToPx(8)
            rightMargin = dpToPx(8)
        }
        contentLayout.addView(textView)
        messageView = textView
        contentLayout.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        cardView.addView(contentLayout)
        cardView.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.CENTER
        }
        layout.addView(cardView)
        layout
    }

    override fun getAnimStyle(): Int {
            return R.style.UILoadingProgressDialog
        }

    @LayoutRes
    private val layoutRes = R.layout.dialog_progress

    @LayoutRes
    override fun getLayoutRes(): Int {
        return layoutRes
    }

    /**
     * Returns the base class's view when there is one, which for a non-zero getLayoutRes is the
     * inflated resource; the built layout is the fallback.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        if (rootView != null) {
            return rootView
        }
        return rootLayout
    }

    /**
     * Never changed in this class, so initView makes the dialog ignore back presses and outside
     * touches.
     */
    private var cancelable = false

    /**
     * Returns the same dialog so calls can chain, as in setMessage(null).showSafely(...).
     */
    fun setMessage(msg: CharSequence?): ProgressDialog {
        message = msg
        return this
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        getDialog()?.run {
            setCancelable(cancelable)
            setCanceledOnTouchOutside(cancelable)
        }
        // A null or empty message falls back to the default text; with no messageView the call
        // does nothing.
        messageView?.setText(if (TextUtils.isEmpty(message)) "请稍候…" else message)
    }

    /**
     * Dims the screen less than the base default of 0.5.
     */
    protected override fun getDimAmount(): Float = 0.1f

    /**
     * Both sizes wrap the content, so the base class's MATCH_PARENT height branch is never taken
     * for this dialog.
     */
    protected override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    protected override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
}
