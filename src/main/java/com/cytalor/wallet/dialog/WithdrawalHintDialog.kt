/*
 * Shows a centered withdrawal hint dialog with a dimmed backdrop; tapping tvKnow dismisses it.
 */
package com.cytalor.wallet.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.wallet.res.R
import com.cytalor.base.base.BaseDialogFragment

class WithdrawalHintDialog : BaseDialogFragment() {
    override val layoutId: Int = R.layout.layout_withdrawal_hint
    override fun initView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvKnow).setOnClickListener { dismiss() }
    }

    override fun getAnimStyle(): Int {
        return R.style.dialogAnim
    }

    override fun getDimAmount(): Float {
        return 0.5f
    }

    override fun getDialogWidth(): Int {
        // -1 equals MATCH_PARENT in Android layout params; the height below uses the same value.
        return -1
    }

    /**
     * Returns layoutId so both layout hooks of the base class point at one layout.
     */
    override fun getLayoutRes(): Int {
        return layoutId
    }

    override fun getDialogHeight(): Int {
        return -1
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }


}
