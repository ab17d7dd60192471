/*
 * Turns order-card taps into launches of the details, dispatch and child-order screens. Each
 * launch names its activity by a class-name string against BaseApplication.sApp and starts from
 * the tapped view's context. Every launch sits in a try that replaces any Throwable with a fixed
 * toast. The methods share no state, and subclasses may override any of them.
 */
package app.order.binder

import android.content.ComponentName
import android.content.Intent
import android.view.View
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.SendOrderRequestParams
import com.cytalor.order.bean.Order
import com.cytalor.order.bean.SupplementarySendOrderInfoViewParams

abstract class OrderCardClickHandler : OrderSelectionMarker {

    open fun openOrderDetails(view: View, dataModel: Order, position: Int) {
        try {
            val intent = Intent()
            intent.component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.order.ui.order.derails.OrderDetailsActivity"
            )
            intent.putExtra("order_sn", dataModel.order_sn)
            view.context.startActivity(intent)
        } catch (e: Throwable) {
            "找不到页面".showToast()
        }
    }

    /**
     * Dispatch is gated as in FinalityOrderClickHandler: a non-empty show_dispatch_msg is toasted
     * instead of opening anything.
     */
    open fun sendOrder(view: View, dataModel: Order, position: Int) {
        val msg = dataModel.show_dispatch_msg
        if (!msg.isNullOrEmpty()) {
            msg.showToast()
            return
        }
        val params = SendOrderRequestParams().apply {
            order_sn = dataModel.order_sn
        }
        // A self_goods of 1 opens the supplementary screen, which also receives the loader and
        // unloader names, mobiles, places and addresses; 0 or any other value takes the regular
        // branch with the params only.
        if (dataModel.self_goods == 1) {//补录
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.order.send.SupplementarySendOrderInfoActivity"
                )
                intent.putExtra("SendOrderRequestParams", params)
                val viewParams = SupplementarySendOrderInfoViewParams(
                    dataModel.loader_name,
                    dataModel.loader_mobile,
                    dataModel.form,
                    dataModel.form_address,
                    dataModel.unloader_name,
                    dataModel.unloader_mobile,
                    dataModel.to,
                    dataModel.to_address,
                )
                intent.putExtra("SupplementarySendOrderInfoViewParams", viewParams)
                view.context.startActivity(intent)
            } catch (e: Throwable) {
                "找不到页面".showToast()
            }
        } else {//普通派单
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.order.send.SendOrderActivity"
                )
                intent.putExtra("SendOrderRequestParams", params)
                view.context.startActivity(intent)
            } catch (e: Throwable) {
                "找不到页面".showToast()
            }
        }
    }

    /**
     * Unlike sendOrder there is no guard here: any order, even one carrying a dispatch message,
     * opens the child-order screen.
     */
    open fun openChildOrder(view: View, dataModel: Order, position: Int) {
        try {
            val intent = Intent()
            intent.component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.order.ui.order.child.ChildOrderActivity"
            )
            intent.putExtra("order_sn", dataModel.order_sn)
            view.context.startActivity(intent)
        } catch (e: Throwable) {
            "找不到页面".showToast()
        }
    }
}
