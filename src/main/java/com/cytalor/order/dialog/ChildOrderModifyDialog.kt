/*
 * Shows a full-height dialog where the user edits an order's weight, volume and count, then hands
 * the text of all three fields to the callback given at construction. initView decides which rows
 * appear. A non-child order shows all three rows. A child order shows only the row that matches
 * its demolition_mode. The callback is checked on entry to decide whether to close and is read
 * again on confirm, so it must come through the secondary constructor.
 */
package com.cytalor.order.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.select.input.DecimalInputWatcher
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import com.cytalor.base.base.BaseDialogFragment
import com.cytalor.order.bean.OrderDetails

class ChildOrderModifyDialog() : BaseDialogFragment() {

    /**
     * A null value is handled like a non-child order in initView: all three rows show and setText
     * receives null values.
     */
    private var orderDetails: OrderDetails? = null

    /**
     * Receives the raw text of the weight, volume and count fields, in that order and unvalidated,
     * including fields whose rows are hidden.
     */
    private var callback: ((weight: String, volume: String, count: String) -> Unit)? =
        null


    /**
     * Arguments live only in fields, so an instance made with the no-arg constructor has a null
     * callback and closes in initView.
     */
    constructor(
        orderDetails: OrderDetails?,
        callback: (weight: String, volume: String, count: String) -> Unit
    ) : this() {
        this.orderDetails = orderDetails
        this.callback = callback
    }


    override fun getLayoutRes(): Int {
        return  LayoutIds.order_dialog_child_order_modify
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // A dialog recreated without its callback (after a configuration change) closes, so the
        // later callback!! on confirm cannot hit null.
        callback ?: return dismiss()

        // This is the index of the "3" in "m3". Both spans cover the range [1, 2), so only that
        // one character is changed.
        val setSpan = 1

        // The "3" is drawn at half size and raised, which turns plain text into a cubic-metre
        // label.
        val m3 = SpannableString("m3")
        m3.setSpan(
            RelativeSizeSpan(0.5f),
            setSpan,
            setSpan + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        m3.setSpan(
            SuperscriptSpan(),
            setSpan,
            setSpan + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(ResourceIds.tvM3).text = m3


        // The weight and volume fields each get a DecimalInputWatcher built with 2. The count
        // field has no watcher.
        requireView().findViewById<EditText>(ResourceIds.etWeight)
            .addTextChangedListener(
                object : DecimalInputWatcher(
                    requireView().findViewById(
                        ResourceIds.etWeight
                    ), 2
                ) {}
            )

        requireView().findViewById<EditText>(ResourceIds.etVolume)
            .addTextChangedListener(
                object : DecimalInputWatcher(
                    requireView().findViewById(
                        ResourceIds.etVolume
                    ), 2
                ) {}
            )

        /**
         * 是否子单
         */
        val isChild = orderDetails?.is_child_order == 1

        // Only is_child_order == 1 counts as a child. A value of 0, any other value, or a null
        // orderDetails lands here and shows all three rows.
        if (!isChild) {
            requireView().findViewById<LinearLayout>(ResourceIds.layoutWeight).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(ResourceIds.layoutVolume).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(ResourceIds.layoutCount).visibility =
                View.VISIBLE

            requireView().findViewById<EditText>(ResourceIds.etWeight)
                .setText(orderDetails?.weight)
            requireView().findViewById<EditText>(ResourceIds.etVolume)
                .setText(orderDetails?.volume)
            requireView().findViewById<EditText>(ResourceIds.etCount)
                .setText(orderDetails?.count)
        } else {
            // demolition_mode picks the single editable row: 1 is weight, 2 is volume, 3 is count.
            // Any other value, including null, changes no visibility and fills no field, so the
            // layout's defaults stay.
            when (orderDetails?.demolition_mode) {
                1 -> {///重量拆件
                    requireView().findViewById<LinearLayout>(ResourceIds.layoutCount).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(ResourceIds.layoutWeight).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(ResourceIds.layoutVolume).visibility =
                        View.GONE

                    requireView().findViewById<EditText>(ResourceIds.etWeight)
                        .setText(orderDetails?.weight)
                }

                2 -> {//体积拆件
                    requireView().findViewById<LinearLayout>(ResourceIds.layoutCount).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(ResourceIds.layoutWeight).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(ResourceIds.layoutVolume).visibility =
                        View.VISIBLE

                    requireView().findViewById<EditText>(ResourceIds.etVolume)
                        .setText(orderDetails?.volume)
                }

                3 -> { //数量拆件
                    requireView().findViewById<LinearLayout>(ResourceIds.layoutCount).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(ResourceIds.layoutWeight).visibility =
                        View.GONE
                    requireView().findViewById<LinearLayout>(ResourceIds.layoutVolume).visibility =
                        View.GONE

                    requireView().findViewById<EditText>(ResourceIds.etCount)
                        .setText(orderDetails?.count)
                }
            }

        }

        requireView().findViewById<TextView>(ResourceIds.tvCancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(ResourceIds.tvDetermine).setOnClickListener {
            // All three fields are read whether they are visible or not. For a child order, the
            // two hidden fields pass whatever text the layout gives them, because this code never
            // filled them.
            callback!!.invoke(
                requireView().findViewById<EditText>(ResourceIds.etWeight)
                    .text.toString(),
                requireView().findViewById<EditText>(ResourceIds.etVolume)
                    .text.toString(),
                requireView().findViewById<EditText>(ResourceIds.etCount)
                    .text.toString()
            )
            // Runs only after the callback returns, so a callback that throws leaves the dialog
            // open.
            dismiss()
        }
    }
}
