/*
 * Opens order screens for a child-order row: details, dispatch, finish and tracking, each reached
 * through an open on* handler that a subclass may override. Each target activity is named by a
 * class-name string in a ComponentName, so the screen needs no compile-time reference. A failed
 * start is caught and answered with a toast instead of a crash. Every screen gets the order
 * number, and the finish and track screens also get the waybill number and status text.
 */
package app.order.binder

import android.content.ComponentName
import android.content.Intent
import android.view.View
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.SendOrderRequestParams
import com.cytalor.order.bean.ChildOrder

abstract class ChildOrderNavigator : ChildOrderClickListener {

    open fun openOrderDetails(view: View, dataModel: ChildOrder, adapterPosition: Int) = try {
        // The package comes from the application context, and the details screen gets only the
        // order number.
        val intent = Intent().apply {
            component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.order.ui.order.derails.OrderDetailsActivity"
            )
            putExtra("order_sn", dataModel.order_sn)
        }
        view.context.startActivity(intent)
    } catch (e: Throwable) {
        showToast("找不到页面")
    }

    open fun openFinalityOrder(view: View, dataModel: ChildOrder, adapterPosition: Int) = try {
        val intent = Intent().apply {
            component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.order.ui.order.FinalityOrderActivity"
            )
            // Finish and track both send the order number, the waybill number, and
            // order_status_str under the key order_status.
            putExtra("order_sn", dataModel.order_sn)
            putExtra("waybill_sn", dataModel.waybill_sn)
            putExtra("order_status", dataModel.order_status_str)
        }
        view.context.startActivity(intent)
    } catch (e: Throwable) {
        showToast("找不到页面")
    }

    open fun openSendOrder(view: View, dataModel: ChildOrder, adapterPosition: Int) {
        // The parameters are built before the try, so only building the intent and the launch fall
        // under the catch; the whole object travels under its class name as the key.
        val params = SendOrderRequestParams().apply {
            order_sn = dataModel.order_sn
        }
        try {
            val intent = Intent().apply {
                component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.order.send.SendOrderActivity"
                )
                putExtra("SendOrderRequestParams", params)
            }
            view.context.startActivity(intent)
        } catch (e: Throwable) {
            showToast("找不到页面")
        }
    }

    open fun openOrderTrack(view: View, dataModel: ChildOrder, adapterPosition: Int) =
        try {
            val intent = Intent().apply {
                component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.order.track.OrderTrackActivity"
                )
                putExtra("order_sn", dataModel.order_sn)
                putExtra("waybill_sn", dataModel.waybill_sn)
                putExtra("order_status", dataModel.order_status_str)
            }
            view.context.startActivity(intent)
        } catch (e: Throwable) {
            showToast("找不到页面")
        }

    // The row's buttons and the row itself: dispatch, finish, track and details.
    open fun onDispatch(view: View, dataModel: ChildOrder, position: Int) = openSendOrder(view, dataModel, position)
    open fun onFinish(view: View, dataModel: ChildOrder, position: Int) = openFinalityOrder(view, dataModel, position)
    open fun onTrack(view: View, dataModel: ChildOrder, position: Int) = openOrderTrack(view, dataModel, position)
    open fun onItemClick(view: View, dataModel: ChildOrder, position: Int) = openOrderDetails(view, dataModel, position)
}
