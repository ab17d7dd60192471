/*
 * Shows a text-entry dialog anchored at the bottom. It is prefilled with content, limited to
 * maxLength characters, and shows a live "length / max" counter. Save sends the current text to
 * the TextCallback. Both buttons hide the keyboard before dismissing. An instance made with the
 * no-arg constructor has no listener, null content and hint, and the default limit of 50.
 */
package com.cytalor.order.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ui.util.hideSoftKeyboard
import app.select.input.SimpleTextWatcher
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.order.ui.callback.TextCallback
import com.cytalor.base.base.BaseDialogFragment

class InputDialog() : BaseDialogFragment() {

    private var content: String? = null
    private var hint: String? = null
    /**
     * Serves as both the LengthFilter limit and the counter's denominator. A value of 0 makes the
     * filter reject all input.
     */
    private var maxLength: Int = 50


    constructor(content: String?, hint: String?, maxLength: Int, listener: TextCallback) : this() {
        this.content = content
        this.hint = hint
        this.maxLength = maxLength
        this.listener = listener
    }

    /**
     * Although declared after the constructor, this initializer runs first. The secondary
     * constructor delegates to the primary one, which sets listener to null before the secondary
     * body assigns it.
     */
    private var listener: TextCallback? = null

    override fun getLayoutRes(): Int {
        return LayoutIds.order_dialog_input
    }


    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }


    override fun initView(view: View, bundle: Bundle?) {
        setDialogCancelable(false)

        requireView().findViewById<TextView>(ResourceIds.tvCancel).setOnClickListener {
            requireView().findViewById<EditText>(ResourceIds.etEnter).hideSoftKeyboard()
            dismiss()
        }
        requireView().findViewById<TextView>(ResourceIds.tvSave).setOnClickListener {
            requireView().findViewById<EditText>(ResourceIds.etEnter).hideSoftKeyboard()
            // With no listener, save only hides the keyboard and closes the dialog.
            listener?.onTextSelected(
                requireView().findViewById<EditText>(ResourceIds.etEnter)
                    .text.toString()
            )
            dismiss()
        }
        /**
         * 输入字符限制
         */
        requireView().findViewById<EditText>(ResourceIds.etEnter)
            .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength)))
        (requireView().findViewById<EditText>(ResourceIds.etEnter)).hint =
            (hint)
        // Runs after setFilters, so content longer than maxLength is cut by the filter. For
        // example, 60 characters with maxLength 50 leaves 50.
        requireView().findViewById<EditText>(ResourceIds.etEnter)
            .setText(content)

        /**
         * 字符显示个数监听
         */
        requireView().findViewById<TextView>(ResourceIds.tvCount).text =
            "${requireView().findViewById<EditText>(ResourceIds.etEnter).length()} / ${maxLength}"
        // The counter is set once just above because this watcher is added after setText and never
        // sees the prefilled text. Each later edit recounts, so typing one character after "abc"
        // with a max of 50 shows "4 / 50".
        requireView().findViewById<EditText>(ResourceIds.etEnter)
            .addTextChangedListener(object : SimpleTextWatcher() {
                @SuppressLint("SetTextI18n")
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    super.onTextChanged(s, start, before, count)
                    requireView().findViewById<TextView>(ResourceIds.tvCount).text =
                        "${
                            requireView().findViewById<EditText>(
                                ResourceIds.etEnter
                            ).length()
                        } / ${maxLength}"
                }
            })
    }


}
