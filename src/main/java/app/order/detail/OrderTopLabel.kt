/*
 * Adds a banner TextView to the top layout of the order details screen and sets its text according
 * to order_tab. The view is created and added before the null check, so each call appends a new
 * banner, and with null details it stays in its default visibility with no text.
 */
package app.order.detail

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cytalor.zyb.R.color as ColorIds
import app.res.drawable3.ResourceIds
import app.ui.util.dpToPx
import app.ui.util.getColor as getColorRes
import app.ui.util.setSize
import com.cytalor.order.bean.OrderDetails
import com.cytalor.order.enums.OrderTabEnum
import com.cytalor.order.ui.order.derails.OrderDetailsActivity

/**
 * 加载最顶部的提示
 */
@SuppressLint("SetTextI18n")
fun OrderDetailsActivity.loadTopLabel(details: OrderDetails?) {
    val tvLabel = TextView(this)
    tvLabel.setSize(-1, dpToPx(30))
    tvLabel.setBackgroundColor(getColorRes(ColorIds.common_color_fff4de))
    tvLabel.setTextColor(getColorRes(ColorIds.common_color_ff9624))
    tvLabel.gravity = Gravity.CENTER
    tvLabel.textSize = 14f
    findViewById<LinearLayout>(ResourceIds.topLayout).addView(tvLabel)
    if (details != null) {
        when {
            // Both quote tabs show close_quote_time; only the wording in front of it differs.
            details.order_tab == OrderTabEnum.DBJ.key -> {
                tvLabel.visibility = View.VISIBLE
                tvLabel.text = "报价截止时间为: ${details.close_quote_time}"
            }
            details.order_tab == OrderTabEnum.XJZ.key -> {
                tvLabel.visibility = View.VISIBLE
                tvLabel.text = "询价截止时间为: ${details.close_quote_time}"
            }
            else -> {
                // These three tabs show order_desc and hide the banner when it is null or empty;
                // every other tab hides the banner.
                if (details.order_tab == OrderTabEnum.YSZ.key || details.order_tab == OrderTabEnum.YWC.key || details.order_tab == OrderTabEnum.CANCEL.key) {
                    tvLabel.text = details.order_desc
                    tvLabel.visibility = if (TextUtils.isEmpty(details.order_desc)) View.GONE else View.VISIBLE
                } else {
                    tvLabel.visibility = View.GONE
                }
            }
        }
    }
}
