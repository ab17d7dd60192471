/*
 * Shows a full-screen, centered guidance dialog whose cancelling is turned off through
 * setDialogCancelable(false), so tapping tvDetermine is how it closes.
 */
package com.cytalor.home.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.home.route.R
import com.cytalor.base.base.BaseDialogFragment

class MatchingCargoGuidanceDialog : BaseDialogFragment() {
    override val layoutId: Int
        get() = R.layout.home_dialog_matching_cargo_guidance

    override fun initView(view: View, bundle: Bundle?) {
        setDialogCancelable(false)
        requireView().findViewById<TextView>(R.id.tvDetermine).setOnClickListener {
            dismiss()
        }
    }

    override fun getDialogWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getGravity() = Gravity.CENTER

    override fun getDialogHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * An animation style of 0 names no style resource.
     */
    override fun getAnimStyle() = 0
}
