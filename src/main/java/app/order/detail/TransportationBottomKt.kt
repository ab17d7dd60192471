/*
 * Builds the transportation bottom bar of the order detail screen and appends it to the root
 * layout, doing nothing for a null order. The bar shows the total freight with a collapsible
 * breakdown of oil card, ETC, prepayment, balance and receipt amounts. It also shows the driver or
 * carrier name with an optional plate number, and one action button. The breakdown's visibility is
 * the only state that changes after setup: each tap on the money row flips it and swaps the arrow
 * icon to match. The action button opens the tracking screen with the order's identifiers.
 */
package app.order.detail

import android.content.ComponentName
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.res.drawable3.DrawableIds
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.order.bean.OrderDetails
import com.cytalor.order.enums.OrderTabEnum
import com.cytalor.order.ui.order.derails.OrderDetailsActivity

fun OrderDetailsActivity.loadOrderTransportationBottom(orderDetails: OrderDetails?) {
    if (orderDetails == null) return

    // Inflated with no parent; the root@ label lets the click listener below look views up in this
    // inflated bar rather than in the activity.
    LayoutInflater.from(this)
        .inflate(LayoutIds.order_layout_order_transportation_bottom, null).apply root@{

            // The breakdown starts collapsed, which matches the first branch of the toggle below.
            findViewById<LinearLayout>(ResourceIds.layoutTypeMoney).apply {
                visibility = View.GONE
            }
            findViewById<TextView>(ResourceIds.tvMoney).apply {
                text = "总运费: ${orderDetails.next_freight}元"
            }
            findViewById<TextView>(ResourceIds.tvOilCard).apply {
                text = "油卡: ${orderDetails.next_oil_price}"
            }
            findViewById<TextView>(ResourceIds.tvEtc).apply {
                text = "ETC: ${orderDetails.next_etc_price}"
            }
            findViewById<TextView>(ResourceIds.tvPrepayments).apply {
                text = "预付款: ${orderDetails.next_arrival_price}"
            }
            findViewById<TextView>(ResourceIds.tvLastParagraphMoney).apply {
                text = "尾款: ${orderDetails.next_balance_price}"
            }
            findViewById<TextView>(ResourceIds.tvPayBack).apply {
                text = "回单付: ${orderDetails.next_receipt_price}"
            }

            findViewById<LinearLayout>(ResourceIds.layoutMoney).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // VISIBLE becomes GONE with the top arrow icon; any other state, GONE or
                        // INVISIBLE, becomes VISIBLE with the bottom arrow icon.
                        if (this@root.findViewById<LinearLayout>(ResourceIds.layoutTypeMoney).visibility == View.VISIBLE) {
                            this@root.findViewById<LinearLayout>(ResourceIds.layoutTypeMoney).visibility = View.GONE
                            this@root.findViewById<ImageView>(ResourceIds.ivArrows).setImageResource(DrawableIds.order_icon_top_arrow_black1)
                        } else {
                            this@root.findViewById<LinearLayout>(ResourceIds.layoutTypeMoney).visibility = View.VISIBLE
                            this@root.findViewById<ImageView>(ResourceIds.ivArrows).setImageResource(DrawableIds.order_icon_bottom_arrows_black2)
                        }
                    }
                })
            }

            findViewById<TextView>(ResourceIds.tvName).apply {
                // With no plate number (null or empty lincense_t) the name is labelled as carrier
                // (承运人), otherwise as driver (司机). A null driver_name prints as nothing.
                val truckInfoText = if (orderDetails?.lincense_t.isNullOrEmpty()) {
                    "承运人:${orderDetails?.driver_name ?: ""}"
                } else {
                    "司机:${orderDetails?.driver_name ?: ""}"
                }
                text = truckInfoText
            }
            findViewById<TextView>(ResourceIds.tvNumberPlate).apply {
                // Setting the text to null clears the plate line when there is no plate number.
                text = if (!orderDetails.lincense_t.isNullOrEmpty()) {
                    "车牌号:${orderDetails.lincense_t}"
                } else {
                    null
                }
            }

            // Only the YSZ and YWC tabs change the button label, and in any other tab it keeps the
            // text from the layout. The click handler below is the same for every tab.
            if (orderDetails.order_tab == OrderTabEnum.YSZ.key) {
                findViewById<TextView>(ResourceIds.tvBtn).apply {
                    text = "跟踪"
                }
            }
            if (orderDetails.order_tab == OrderTabEnum.YWC.key) {
                findViewById<TextView>(ResourceIds.tvBtn).apply {
                    text = "查看轨迹"
                }
            }

            findViewById<TextView>(ResourceIds.tvBtn).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        try {
                            val intent = Intent()
                            intent.setComponent(
                                ComponentName(
                                    BaseApplication.sApp,
                                    "com.cytalor.order.ui.order.track.OrderTrackActivity"
                                )
                            )
                            // The tracking screen receives order_sn, waybill_sn and the status
                            // string under these three keys.
                            intent.putExtra("order_sn", orderDetails.order_sn)
                            intent.putExtra("waybill_sn", orderDetails.waybill_sn)
                            intent.putExtra("order_status", orderDetails.order_status_str)
                            this@loadOrderTransportationBottom.startActivity(intent)
                        } catch (throwable: Throwable) {
                            showToast("找不到页面")
                        }
                    }
                })
            }

            this@loadOrderTransportationBottom.findViewById<LinearLayout>(ResourceIds.rootLayout).addView(this)
        }
}
