/*
 * Adds a freight summary and a contact button to the bottom of the order details screen. A layout
 * is inflated and its text fields are filled from the details' next_ fields: total freight, oil
 * card, ETC, prepayment, balance and receipt payment. The layout is added to the root layout last.
 * The breakdown row starts hidden, and a tap on the money row toggles it together with the arrow
 * icon. The layout's other buttons are hidden, so the contact button is the only one left.
 */
package app.order.detail

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.order.R
import app.ui.call
import app.ui.showToast
import com.cytalor.order.bean.OrderDetails
import com.cytalor.order.ui.order.derails.OrderDetailsActivity

// 在订单详情页底部加载运费明细和联系承运人按钮
fun OrderDetailsActivity.loadSendOrderChangeBottom(details: OrderDetails?) {
    if (details == null) {
        return
    }
    val bottom = LayoutInflater.from(this).inflate(R.layout.order_layout_send_order_processing_bottom, null)

    // The breakdown starts collapsed, and the layoutMoney click handler flips it each time.
    bottom.findViewById<LinearLayout>(R.id.layoutTypeMoney).visibility = View.GONE
    bottom.findViewById<TextView>(R.id.tvMoney).text = "总运费: ${details.next_freight}元"
    bottom.findViewById<TextView>(R.id.tvOilCard).text = "油卡: ${details.next_oil_price}"
    bottom.findViewById<TextView>(R.id.tvEtc).text = "ETC: ${details.next_etc_price}"
    bottom.findViewById<TextView>(R.id.tvPrepayments).text = "预付款: ${details.next_arrival_price}"
    bottom.findViewById<TextView>(R.id.tvLastParagraphMoney).text = "尾款: ${details.next_balance_price}"
    bottom.findViewById<TextView>(R.id.tvPayBack).text = "回单付: ${details.next_receipt_price}"

    bottom.findViewById<LinearLayout>(R.id.layoutMoney).setOnClickListener {
        bottom.findViewById<LinearLayout>(R.id.layoutTypeMoney).run {
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
                // Collapsing shows the top arrow, and expanding shows the bottom arrow.
                bottom.findViewById<ImageView>(R.id.ivArrows).setImageResource(R.drawable.order_icon_top_arrow_black1)
            } else {
                visibility = View.VISIBLE
                bottom.findViewById<ImageView>(R.id.ivArrows).setImageResource(R.drawable.order_icon_bottom_arrows_black2)
            }
        }
    }
    // An empty or null lincense_t labels the person as carrier; otherwise the label is driver. For
    // example, no plate and driver_name "A" gives "承运人:A". A null name shows as empty.
    bottom.findViewById<TextView>(R.id.tvName).text = if (details.lincense_t.isNullOrEmpty()) {
        "承运人:${details.driver_name ?: ""}"
    } else {
        "司机:${details.driver_name ?: ""}"
    }
    // When there is no plate number the text is set to null, which leaves the field blank.
    bottom.findViewById<TextView>(R.id.tvNumberPlate).text = if (!details.lincense_t.isNullOrEmpty()) {
        "车牌号:${details.lincense_t}"
    } else {
        null
    }
    bottom.findViewById<TextView>(R.id.tvBtn).visibility = View.GONE
    bottom.findViewById<FrameLayout>(R.id.fLayoutBtnLien).visibility = View.GONE
    bottom.findViewById<TextView>(R.id.tvBtn1).visibility = View.GONE
    bottom.findViewById<TextView>(R.id.tvBtn2).text = "联系承运人"
    // 联系司机拨打电话
    bottom.findViewById<TextView>(R.id.tvBtn2).setOnClickListener {
        // If driver_mobile_is_black is 1, no call is made, and the toast shows
        // company_contact_mobile instead.
        if (details.driver_mobile_is_black == 1) {
            showToast("黑名单用户，禁止拨打，号码-${details.company_contact_mobile}")
            return@setOnClickListener
        }
        call(details.driver_mobile)
    }
    findViewById<LinearLayout>(R.id.rootLayout).addView(bottom)
}
