/*
 * Shows a full-width drop-down list of inquiry price object types below an anchor view and hands
 * the picked entry to the caller's listener. Type 0 fills the list with three fixed local entries.
 * Any other type fills it from the view model whenever a successful response arrives. The popup is
 * its own item click listener: every click is forwarded to the outer listener before the popup
 * dismisses itself. Each dismissal, from a click, an outside touch or the activity's destruction,
 * runs the dismissPopupWindow callback.
 */
package com.cytalor.order.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.order.binder.InquiryPriceObjectBinder
import app.order.binder.InquiryPriceObjectClickListener
import app.ui.util.setupRecycler
import com.cytalor.base.app.LifecycleBoundObserver
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.order.bean.InquiryPriceObjectType
import com.cytalor.order.ui.order.inquiry.SelectInquiryPriceObjectActivity
import com.cytalor.order.vm.SelectInquiryPriceObjectViewModel

/**
 * 询价对象
 */
class InquiryPriceTypePopupWindow(
    private val activity: SelectInquiryPriceObjectActivity,
    private val viewModel: SelectInquiryPriceObjectViewModel,
    private val objectType: Int,
    private val listener: InquiryPriceObjectClickListener,
    private val dismissPopupWindow: () -> Unit
) : InquiryPriceObjectClickListener, PopupWindow() {

    companion object {
        @JvmField
        @LayoutRes
        val layoutId = LayoutIds.order_popup_order_inquiry_price_type
    }

    /**
     * Assigned once in init. The fixed entries and the loaded entries both go into this one
     * adapter.
     */
    private var adapter: MultiTypeAdapter

    init {
        height = WRAP_CONTENT
        width = MATCH_PARENT
        // When outside touches are allowed and the popup is focusable, a tap outside the popup or
        // a back press dismisses it.
        isOutsideTouchable = true
        isFocusable = true

        // A non-null background is what lets outside touches dismiss the popup on older platform
        // versions. Making it transparent leaves the look to the inflated layout.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setOnDismissListener { dismissPopupWindow() }

        // The view is inflated with no parent, so the root's XML layout params are ignored and the
        // size comes from width and height above.
        val view =
            LayoutInflater.from(activity).inflate(layoutId, null, false)
        adapter = MultiTypeAdapter()
        // The binder gets this popup as its listener, so row clicks arrive at onItemClick below
        // rather than going straight to the outer listener.
        adapter.register(InquiryPriceObjectType::class.java, InquiryPriceObjectBinder(this))
        view.findViewById<RecyclerView>(ResourceIds.recyclerView)
            .setupRecycler(adapter, LinearLayoutManager(activity))
        // Type 0 uses fixed local entries, other types load them from the view model
        if (objectType == 0) {
            // The third argument runs "0", "1", "2" in list order, so each entry's code matches
            // its position.
            with(adapter.getItems()) {
                add(InquiryPriceObjectType("", "全部类型", "0"))
                add(InquiryPriceObjectType("", "物流公司", "1"))
                add(InquiryPriceObjectType("", "车队", "2"))
            }
            // The items were appended straight to the adapter's list, so the adapter must be told
            // to redraw them.
            adapter.notifyDataSetChanged()
        } else {
            viewModel.getInquiryPriceObjectTypes().observe(activity, { response ->
                if (response.isSuccessful) {
                    // A failed response is ignored, leaving the list empty or with its earlier
                    // items and showing no message.
                    adapter.setItems(response.data)
                }
            })
        }
        contentView = view
        // Dismissing when the activity's onDestroy runs keeps the popup from staying attached to a
        // destroyed window.
        activity.lifecycle.addObserver(object : LifecycleBoundObserver(activity) {
            override fun onDestroy() {
                super.onDestroy()
                dismiss()
            }
        })
    }

    override fun onItemClick(view: View, dataModel: InquiryPriceObjectType, position: Int) {
        // The outer listener runs before dismiss(), so it sees the click before the
        // dismissPopupWindow callback fires.
        listener.onItemClick(view, dataModel, position)
        dismiss()
    }

    fun showAt(view: View) {
        showAsDropDown(view)
    }
}
