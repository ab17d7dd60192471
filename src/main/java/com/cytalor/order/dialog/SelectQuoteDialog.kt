/*
 * A centered dialog shows a title and a subtitle with a checkbox. Confirming reports whether the
 * box is ticked to a BooleanCallback and closes the dialog. Cancel closes it without calling the
 * callback.
 */
package com.cytalor.order.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.order.ui.callback.BooleanCallback
import com.cytalor.base.base.BaseDialogFragment

/**
 * 选择要出价类型
 */
class SelectQuoteDialog() : BaseDialogFragment() {

    override val layoutId = LayoutIds.order_dialog_select_quote
    /**
     * The title, subtitle and listener are set only by the secondary constructor. With the
     * no-argument constructor they stay null, the texts are blank and confirming does nothing
     * besides closing.
     */
    private var title: String? = null
    private var subtitle: String? = null
    private var listener: BooleanCallback? = null

    constructor(title: String, subtitle: String, listener: BooleanCallback) : this() {
        this.title = title
        this.subtitle = subtitle
        this.listener = listener
    }

    override fun getGravity() = Gravity.CENTER

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(ResourceIds.tvTitle).text = title
        requireView().findViewById<TextView>(ResourceIds.tvSubtitle).text =
            subtitle
        requireView().findViewById<TextView>(ResourceIds.tvCancel)
            .setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(ResourceIds.tvDetermine)
            .setOnClickListener {
                // The checkbox is read when the button is clicked, so the reported value is
                // whatever the user last set.
                listener?.onToggled(
                    requireView().findViewById<CheckBox>(ResourceIds.checkbox).isChecked
                )
                dismiss()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
