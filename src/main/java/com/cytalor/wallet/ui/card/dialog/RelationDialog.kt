/*
 * Shows a centred, undimmed dialog with a group of five radio buttons. On submit, the checked
 * button rb1 to rb5 is reported as 1 to 5 to the SelectionListener, and the cancel button just
 * dismisses. Every dismissal is passed on to the optional dismiss listener.
 */
package com.cytalor.wallet.ui.card.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import app.ui.wallet.R
import app.ui.popup.listener.SelectionListener
import com.cytalor.base.base.BaseDialogFragment

/**
 * The empty constructor lets the framework recreate the fragment. After recreation both listeners
 * are null, so selections and dismissals are silently dropped.
 */
class RelationDialog() : BaseDialogFragment() {
    private var listener: SelectionListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    constructor(
        listener: SelectionListener,
        dismissListener: DialogInterface.OnDismissListener?
    ) : this() {
        this.listener = listener
        this.dismissListener = dismissListener
    }

    override fun getDimAmount() = 0f

    override fun getLayoutRes() = R.layout.wallet_dialog_relation

    override fun getGravity() = Gravity.CENTER

    override fun shouldRemoveDecorPadding() = true

    override fun initView(view: View, arguments: Bundle?) {
        setDialogCancelable(false)
        requireView().findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            val rg = requireView().findViewById<RadioGroup>(R.id.rg)
            // If no button is checked the id matches no branch and nothing is reported. Submit
            // never dismisses the dialog itself.
            when (rg.checkedRadioButtonId) {
                R.id.rb1 -> {
                    listener?.onSelected(1)
                }
                R.id.rb2 -> {
                    listener?.onSelected(2)
                }
                R.id.rb3 -> {
                    listener?.onSelected(3)
                }
                R.id.rb4 -> {
                    listener?.onSelected(4)
                }
                R.id.rb5 -> {
                    listener?.onSelected(5)
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The caller's listener runs before the base class handles the dismissal.
        dismissListener?.onDismiss(dialog)
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
