/*
 * Shows a bottom-anchored dialog for choosing between two route types and reports the choice
 * through a callback. The Builder holds the ResultCallback and creates a new dialog bound to
 * itself on each show call. Tapping tvLongTerm or tvSameDay passes that view's displayed text and
 * an index (0 or 1) to the callback and then dismisses. Cancel dismisses without calling back.
 */
package com.cytalor.home.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.home.route.R
import app.home.route.callback.ResultCallback
import com.cytalor.base.base.BaseDialogFragment

class RouteTypeDialog(private val builder: Builder? = null) : BaseDialogFragment() {
    override val layoutId: Int
        get() = R.layout.home_dialog_route_type

    override fun initView(view: View, bundle: Bundle?) {
        // A dialog recreated without its builder (after a configuration change) closes.
        if (builder == null) return dismiss()
        setDialogCancelable(false)
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvLongTerm).setOnClickListener {
            // The label is read when tapped, so the callback receives whatever text the layout
            // shows, paired with index 0.
            builder.listener.onResult(requireView().findViewById<TextView>(R.id.tvLongTerm).text.toString(),0)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvSameDay).setOnClickListener {
            // Index 1 marks this option; the callback runs before dismiss.
            builder.listener.onResult(requireView().findViewById<TextView>(R.id.tvSameDay).text.toString(),1)
            dismiss()
        }
    }

    override fun getGravity() = Gravity.BOTTOM

    data class Builder(
        val title: String = "请选择车型车长",
        val listener: ResultCallback
    ) {
        fun show(
            manager: FragmentManager
        ) {
            // Passing the builder is what lets initView wire the listeners.
            RouteTypeDialog(this).showSafely(manager)
        }
    }
}
