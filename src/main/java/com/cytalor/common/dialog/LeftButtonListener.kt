/*
 * Handles left-button clicks: runs the builder's optional left callback, then always dismisses the
 * dialog.
 */
package com.cytalor.common.dialog

import android.view.View

class LeftButtonListener(
    private val builder: CommonUseDialog.Builder,
    private val dialog: CommonUseDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        builder.leftBtnClickListener?.onClick(view)
        dialog.dismiss()
    }

}
