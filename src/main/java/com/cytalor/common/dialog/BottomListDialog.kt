/*
 * Shows a bottom-anchored dialog that lists char sequences above a cancel button. Builder holds
 * the items and both listeners, and Builder.show creates the fragment, attaches itself through
 * setBuilder, then calls showSafely. initView wires a CharSequenceBinder to ItemClickListener,
 * sets up the RecyclerView and fills the adapter from the builder's list. Tapping an item calls
 * the builder's listener and then dismisses, and every dismissal reaches the optional
 * onDismissListener before the base handling.
 */
package com.cytalor.common.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.common.R
import app.ui.binder.CharSequenceBinder
import app.ui.binder.CharSequenceClickListener
import app.ui.util.setupRecycler
import com.cytalor.base.base.BaseDialogFragment
import com.cytalor.common.adapter.MultiTypeAdapter

class BottomListDialog : BaseDialogFragment() {

    @LayoutRes
    override val layoutId: Int = R.layout.common_dialog_bottom_list

    /**
     * Kept only as an in-memory field, not in fragment arguments; while it is null, initView
     * leaves the list and cancel button unwired.
     */
    private var builder: Builder? = null

    private val adapter = MultiTypeAdapter()

    /**
     * Returns this so the call can be chained before showSafely, as Builder.show does.
     */
    fun setBuilder(builder: Builder): BottomListDialog {
        this.builder = builder
        return this
    }

    /**
     * Runs the builder's dismiss listener first, covering item taps, cancel and any other
     * dismissal; with no builder only the base handling runs.
     */
    override fun onDismiss(dialog: DialogInterface) {
        this.builder?.onDismissListener?.onDismiss(dialog)
        super.onDismiss(dialog)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        builder?.apply {
            // Every CharSequence item is bound through CharSequenceBinder, whose clicks go to
            // ItemClickListener.
            adapter.register(CharSequence::class, CharSequenceBinder(ItemClickListener(this, this@BottomListDialog, view)))
            val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
            recyclerView.setupRecycler(adapter, LinearLayoutManager(requireContext()))
            view.findViewById<TextView>(R.id.btnCancel).setOnClickListener {
                dismiss()
            }
            adapter.items = listData
        }
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    // Forwards the item click to the builder's listener, then closes the dialog
    private class ItemClickListener(private val builder: Builder, private val dialog: BottomListDialog, v: View) : CharSequenceClickListener {
        /**
         * A null listener on the builder skips straight to dismissal, so any tap still closes the
         * dialog.
         */
        override fun onClick(view: View, charSequence: CharSequence, position: Int) {
            builder.listener?.onClick(view, charSequence, position)
            dialog.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * listener may be null, and onDismissListener defaults to null when it is omitted.
     */
    data class Builder(val listData: List<CharSequence>, val listener: CharSequenceClickListener?, val onDismissListener: DialogInterface.OnDismissListener? = null) {
        /**
         * Each call builds a new dialog fragment carrying this builder and passes it to
         * showSafely.
         */
        fun show(manager: FragmentManager) {
            BottomListDialog()
                    .setBuilder(this)
                    .showSafely(manager)
        }
    }
}
