/*
 * Collects a length, width and height as text in a bottom-anchored dialog and hands them to a
 * listener once the required fields are filled. All configuration sits in a Builder: Builder.show
 * creates the dialog, attaches itself through setBuilder and shows it, and initView reads the
 * title, flags and listener from it. The complete button checks the fields, calls the listener,
 * hides the keyboard and dismisses. onDismiss forwards to the builder's dismiss listener and hides
 * the keyboard again for all three inputs.
 */
package com.cytalor.common.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import app.ui.showToast
import app.ui.util.hideSoftKeyboard
import com.cytalor.base.base.BaseDialogFragment

/**
 *
 * 尺寸选择弹框
 *
 */
class SelectDimensionDialog : BaseDialogFragment() {

    override val layoutId = LayoutIds.common_dialog_select_dimension

    // 弹框配置信息
    private var builder: Builder? = null

    /**
     * Returns this so the call can be chained into showSafely, as Builder.show does; it must run
     * before the view is built.
     */
    fun setBuilder(builder: Builder): SelectDimensionDialog {
        this.builder = builder
        return this
    }


    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }


    /**
     * The builder's dismiss listener runs first, before the keyboard is hidden and before
     * super.onDismiss, and it also fires after a confirmed entry.
     */
    override fun onDismiss(dialog: DialogInterface) {
        builder?.onDismissListener?.onDismiss(dialog)
        val getEditText = requireView().findViewById<EditText>(ViewIds.editLength)
        getEditText.hideSoftKeyboard()
        val getEditWidth = requireView().findViewById<EditText>(ViewIds.editWidth)
        getEditWidth.hideSoftKeyboard()
        val getEditHeight = requireView().findViewById<EditText>(ViewIds.editHeight)
        getEditHeight.hideSoftKeyboard()
        super.onDismiss(dialog)
    }

    /**
     * The builder must be set before the view is built. Builder.show guarantees this; a dialog
     * recreated without it (after a configuration change) closes.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        if (builder == null) {
            dismiss()
            return
        }
        val textTitle = requireView().findViewById<TextView>(ViewIds.tvTitle)
        textTitle.text = builder!!.title


        // 完成按钮监听
        val complete = requireView().findViewById<TextView>(ViewIds.tvComplete)
        complete.setOnClickListener {
            // A *Limit flag set to true makes that field optional; with the defaults all three are
            // required. The checks run in the order length, width, height, and the first empty
            // required field shows its toast and stops the handler with no callback.
            if (!builder!!.isLengthLimit) {
                val getEditText = requireView().findViewById<EditText>(ViewIds.editLength)
                if (TextUtils.isEmpty(getEditText.text.toString())) {
                    showToast("请输入长")
                    return@setOnClickListener
                }
            }

            if (!builder!!.isWidthLimit) {
                val getEditWidth = requireView().findViewById<EditText>(ViewIds.editWidth)
                if (TextUtils.isEmpty(getEditWidth.text.toString())) {
                    showToast("请输入宽")
                    return@setOnClickListener
                }
            }

            if (!builder!!.isHeightLimit) {
                val getEditHeight = requireView().findViewById<EditText>(ViewIds.editHeight)
                if (TextUtils.isEmpty(getEditHeight.text.toString())) {
                    showToast("请输入高")
                    return@setOnClickListener
                }
            }

            // Worked case: Builder(isWidthLimit = true) with length "2", width empty and height
            // "3" passes every check and calls onConfirm("2", "", "3"); optional fields arrive as
            // empty strings, not null, and no number parsing happens here.
            builder!!.listener?.onConfirm(
                requireView().findViewById<EditText>(ViewIds.editLength).text.toString(),
                requireView().findViewById<EditText>(ViewIds.editWidth).text.toString(),
                requireView().findViewById<EditText>(ViewIds.editHeight).text.toString()
            )
            // The keyboard is hidden here before dismiss(), and onDismiss hides it once more for
            // the same fields.
            val getEditText = requireView().findViewById<EditText>(ViewIds.editLength)
            getEditText.hideSoftKeyboard()
            val getEditWidth = requireView().findViewById<EditText>(ViewIds.editWidth)
            getEditWidth.hideSoftKeyboard()
            val getEditHeight = requireView().findViewById<EditText>(ViewIds.editHeight)
            getEditHeight.hideSoftKeyboard()
            dismiss()
        }
    }


    /**
     * Receives the raw text of each field; this dialog always passes non-null strings.
     */
    interface OnDimensionConfirmListener {
        fun onConfirm(length: String?, width: String?, height: String?)
    }

    /**
     * With every argument left at its default, all three fields are required and the entered
     * values go nowhere, since listener is null.
     */
    data class Builder(
        val title: String = "尺寸(米)",
        val isLengthLimit: Boolean = false,
        val isWidthLimit: Boolean = false,
        val isHeightLimit: Boolean = false,
        val listener: OnDimensionConfirmListener? = null,
        val onDismissListener: DialogInterface.OnDismissListener? = null
    ) {
        // Other argument names the screens use.
        constructor(title: String, onDimensionConfirmListener: OnDimensionConfirmListener?) : this(title, listener = onDimensionConfirmListener)

        /**
         * Takes the listener before the title so its signature differs from the title-first
         * overload above; a Builder(String, listener) call resolves to that overload, because the
         * primary constructor's second parameter is a Boolean.
         */
        constructor(callback: OnDimensionConfirmListener?, dialogTitle: String) : this(dialogTitle, listener = callback)
        /**
         * 显示
         * @param manager FragmentManager
         */
        fun show(manager: FragmentManager) {
            // Each call creates a new dialog, and the builder is held by reference in that
            // dialog's field rather than in the fragment's arguments.
            val dialog = SelectDimensionDialog()
            dialog.setBuilder(this).showSafely(manager)
        }
    }
}
