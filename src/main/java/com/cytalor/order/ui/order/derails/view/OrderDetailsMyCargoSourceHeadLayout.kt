/*
 * Header view for an order's details. It inflates one layout when it is built and keeps it in
 * contentView. bindDetails then shows three badge icons based on flags and fills in the order
 * number, external order number, boat number and project name. The last three rows are hidden when
 * their value is empty, and null details leave every view as it was.
 */
package com.cytalor.order.ui.order.derails.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import com.cytalor.order.bean.OrderDetails

/**
 * 我的发布
 */
class OrderDetailsMyCargoSourceHeadLayout

    /**
     * JvmOverloads creates the one-, two- and three-argument constructors, so the view can be
     * built from code or from XML.
     */
    @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        @LayoutRes
        val layoutRes = LayoutIds.order_layout_order_details_my_cargo_source_head
    }

    // Set once in init; bindDetails finds every child view through it.
    var contentView: View

    init {
        this.contentView =
            LayoutInflater.from(getContext()).inflate(layoutRes, null)
        addView(contentView)
    }

    @SuppressLint("SetTextI18n")
    fun bindDetails(
        orderDetailsBean: OrderDetails?
    ) {
        // Null details leave the earlier content untouched.
        if (orderDetailsBean != null) {
            // 自营
            contentView.findViewById<ImageView>(ResourceIds.ivType).visibility =
                if (orderDetailsBean.self_goods == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // 补
            contentView.findViewById<ImageView>(ResourceIds.ivType1).visibility =
                if (orderDetailsBean.is_remedy == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // 拆
            contentView.findViewById<ImageView>(ResourceIds.ivType2).visibility =
                if (orderDetailsBean.is_demolition == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            //订单号
            contentView.findViewById<TextView>(ResourceIds.tvOrderNumber).text =
                "订单号: ${orderDetailsBean.original_order_sn}"

            //外单号
            contentView.findViewById<TextView>(ResourceIds.tvForeignOrderNumber).text =
                "外单号: ${orderDetailsBean.external_order_id}"

            // TextUtils.isEmpty is true for null or "", which hides the row. A value of " " still
            // counts as text, so the row stays visible.
            contentView.findViewById<TextView>(ResourceIds.tvForeignOrderNumber).visibility =
                if (TextUtils.isEmpty(orderDetailsBean.external_order_id)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            //船号
            contentView.findViewById<TextView>(ResourceIds.tvBoatNumber).text =
                "船号: ${orderDetailsBean.boat_number}"

            // Same rule as the external number: null or "" hides the boat row.
            contentView.findViewById<TextView>(ResourceIds.tvBoatNumber).visibility =
                if (TextUtils.isEmpty(orderDetailsBean.boat_number)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            //项目名称
            contentView.findViewById<TextView>(ResourceIds.tvProjectName).text =
                "项目名称: ${orderDetailsBean.project_name}"

            // A null or "" project name hides its row; the label was already set above.
            contentView.findViewById<TextView>(ResourceIds.tvProjectName).visibility =
                if (TextUtils.isEmpty(orderDetailsBean.project_name)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }
}
