/*
 * Shows a full-screen, two-page guidance dialog with cancelling turned off. The next button hides
 * the guidance layout and reveals guidance1 in the same window. The ok button on that second page
 * dismisses the dialog.
 */
package com.cytalor.home.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.home.route.R
import com.cytalor.base.base.BaseDialogFragment

class OkCargoGuidanceDialog : BaseDialogFragment() {
    override val layoutId: Int
        get() = R.layout.home_dialog_ok_cargo_guidance

    override fun initView(view: View, bundle: Bundle?) {
        setDialogCancelable(false)
        // Pages are swapped by visibility rather than by opening another dialog, so the window
        // size, gravity and cancel setting stay as they are.
        requireView().findViewById<TextView>(R.id.tvNext).setOnClickListener {
            // Switch from the first guidance page to the second one
            requireView().findViewById<ConstraintLayout>(R.id.guidance).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.guidance1).visibility = View.VISIBLE
        }
        // Dismissing here reports nothing back to whoever showed the dialog.
        requireView().findViewById<TextView>(R.id.tvOk).setOnClickListener {
            dismiss()
        }
    }

    override fun getDialogWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getGravity() = Gravity.CENTER

    override fun getDialogHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getAnimStyle() = 0
}
