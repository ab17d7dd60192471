/*
 * Adds the button bar for a split order to the bottom of the order details screen. The bar is
 * inflated from separateOrderBottomLayout and added to the root layout before details are checked,
 * so with null details it shows with its buttons as the layout defines them. When
 * show_dispatch_button is 1, two buttons show: tvBtn opens the child order list for order_sn, and
 * tvBtn1 starts dispatching. Otherwise only tvBtn1 shows, and it opens the child order list. Each
 * screen is started by its class name, and any Throwable while starting one is caught and shown as
 * a page-not-found toast.
 */
package app.order.detail

import android.content.ComponentName
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.order.R
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.SendOrderRequestParams
import com.cytalor.order.bean.OrderDetails
import com.cytalor.order.bean.SupplementarySendOrderInfoViewParams
import com.cytalor.order.ui.order.derails.OrderDetailsActivity

val separateOrderBottomLayout = R.layout.order_layout_separate_order_bottom

/**
 * 在订单详情页底部加载拆分订单的按钮栏（查看子订单、派单）。
 */
fun OrderDetailsActivity.loadSeparateOrderBottom(details: OrderDetails?) {
    val poiView = LayoutInflater.from(this).inflate(separateOrderBottomLayout, null)
    findViewById<LinearLayout>(R.id.rootLayout).addView(poiView)
    if (details != null) {
        if (details.show_dispatch_button == 1) {
            // Inside run the receiver is tvBtn, so the plain visibility assignment applies to
            // tvBtn; tvBtn1 is made visible on its own line.
            poiView.findViewById<TextView>(R.id.tvBtn).run {
                visibility = View.VISIBLE
                poiView.findViewById<TextView>(R.id.tvBtn1).visibility = View.VISIBLE
                // 配置数据
                poiView.findViewById<TextView>(R.id.tvBtn).text = "查看子订单"
                poiView.findViewById<TextView>(R.id.tvBtn1).text = "派单"
                poiView.findViewById<TextView>(R.id.tvBtn).setOnClickListener {
                    try {
                        val intent = Intent().apply {
                            // The target is named by a string, so it is only resolved when
                            // startActivity runs. If no matching activity exists, the call throws
                            // and the catch shows the toast.
                            component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.order.ui.order.child.ChildOrderActivity"
                            )
                            putExtra("order_sn", details.order_sn)
                        }
                        startActivity(intent)
                    } catch (throwable: Throwable) {
                        showToast("找不到页面")
                    }
                }

                poiView.findViewById<TextView>(R.id.tvBtn1).setOnClickListener {
                    // A non-empty show_dispatch_msg blocks dispatching. The message is shown as a
                    // toast, and the return leaves the listener straight after.
                    if (!details.show_dispatch_msg.isNullOrEmpty()) {
                        return@setOnClickListener showToast(details.show_dispatch_msg)
                    }

                    // The request params carry only order_sn, and both dispatch paths below pass
                    // them under the same extra key.
                    val sendOrderRequestParams = SendOrderRequestParams().apply {
                        order_sn = details.order_sn
                    }

                    // A self_goods value of 1 routes to the supplementary info screen; any other
                    // value, including null, goes straight to the dispatch screen.
                    if (details.self_goods == 1) {
                        try {
                            val intent = Intent().apply {
                                component = ComponentName(
                                    BaseApplication.sApp,
                                    "com.cytalor.order.ui.order.send.SupplementarySendOrderInfoActivity"
                                )
                                putExtra("SendOrderRequestParams", sendOrderRequestParams)
                                val siteList = details.site_list
                                // View params are added only when there are at least two sites.
                                // Site 0 fills the first four arguments and site 1 fills the last
                                // four, each as contact name, mobile, area and address. With zero
                                // or one site, only the request params are sent.
                                if (siteList != null && siteList.size >= 2) {
                                    putExtra("SupplementarySendOrderInfoViewParams", SupplementarySendOrderInfoViewParams(
                                        siteList[0].contact_name,
                                        siteList[0].contact_mobile,
                                        siteList[0].load_area,
                                        siteList[0].load_address,
                                        siteList[1].contact_name,
                                        siteList[1].contact_mobile,
                                        siteList[1].load_area,
                                        siteList[1].load_address,
                                    ))
                                }
                            }
                            startActivity(intent)
                        } catch (throwable: Throwable) {
                            showToast("找不到页面")
                        }
                    } else {
                        try {
                            val intent = Intent().apply {
                                component = ComponentName(
                                    BaseApplication.sApp,
                                    "com.cytalor.order.ui.order.send.SendOrderActivity"
                                )
                                putExtra("SendOrderRequestParams", sendOrderRequestParams)
                            }
                            startActivity(intent)
                        } catch (throwable: Throwable) {
                            showToast("找不到页面")
                        }
                    }
                }
            }
        } else {
            // Without the dispatch button, tvBtn is hidden and tvBtn1 is reused for the child
            // order list. The child-list action therefore sits on tvBtn in one branch and on
            // tvBtn1 in the other.
            poiView.findViewById<TextView>(R.id.tvBtn).visibility = View.GONE
            poiView.findViewById<TextView>(R.id.tvBtn1).visibility = View.VISIBLE
            poiView.findViewById<TextView>(R.id.tvBtn1).text = "查看子订单"
            poiView.findViewById<TextView>(R.id.tvBtn1).setOnClickListener {
                try {
                    val intent = Intent().apply {
                        component = ComponentName(
                            BaseApplication.sApp,
                            "com.cytalor.order.ui.order.child.ChildOrderActivity"
                        )
                        putExtra("order_sn", details.order_sn)
                    }
                    startActivity(intent)
                } catch (throwable: Throwable) {
                    showToast("找不到页面")
                }
            }
        }
    }
}
