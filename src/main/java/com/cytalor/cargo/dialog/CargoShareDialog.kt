/*
 * Shows a centered share dialog with two rows, each forwarding the tap to an optional listener
 * carried by a Builder and then dismissing the dialog. Callers create a Builder with the listeners
 * and call show, which makes the dialog, attaches the builder and displays it through showSafely.
 */
package com.cytalor.cargo.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import app.core.res.R
import com.cytalor.base.base.BaseDialogFragment

class CargoShareDialog : BaseDialogFragment() {

    private val layoutResId = R.layout.cargo_dialog_share_cargo

    /**
     * Stays null until setBuilder runs, so every read uses safe calls and a tap with no builder or
     * no listener only dismisses the dialog.
     */
    private var builder: Builder? = null
    /**
     * Returns this so the call can be chained straight into showSafely in Builder.show.
     */
    fun setBuilder(builder: Builder): CargoShareDialog {
        this.builder = builder
        return this
    }

    override fun getLayoutRes(): Int {
        return layoutResId
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<LinearLayout>(R.id.llWeChat)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The listener runs before dismiss, so it still receives the tapped row view
                    // while the dialog is showing.
                    builder?.toWeChat?.onClick(v)
                    dismiss()
                }
            })
        requireView().findViewById<LinearLayout>(R.id.llWeChatScene)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    builder?.toWeChatScene?.onClick(v)
                    dismiss()
                }
            })
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Both listeners default to null, so Builder() with no arguments shows a dialog whose rows
     * only close it.
     */
    data class Builder(
        val toWeChat: View.OnClickListener? = null,
        val toWeChatScene: View.OnClickListener? = null
    ) {
        fun show(manager: FragmentManager) {
            CargoShareDialog().setBuilder(this).showSafely(manager)
        }
    }
}
