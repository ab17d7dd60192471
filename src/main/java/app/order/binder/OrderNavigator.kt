/*
 * Opens the order details screen for an Order row, naming the activity by a class-name string and
 * showing a toast if the start fails; subclasses may override either method.
 */
package app.order.binder

import android.content.ComponentName
import android.content.Intent
import android.view.View
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.order.bean.Order

abstract class OrderNavigator : OrderRowMarker {

    open fun openOrderDetails(view: View, dataModel: Order, adapterPosition: Int) = try {
        val intent = Intent().apply {
            component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.order.ui.order.derails.OrderDetailsActivity"
            )
            // The details screen gets only the order number as an extra.
            putExtra("order_sn", dataModel.order_sn)
        }
        view.context.startActivity(intent)
    } catch (e: Throwable) {
        showToast("找不到页面")
    }

    /** A tap on the row opens the details. */
    open fun onItemClick(view: View, dataModel: Order, position: Int) = openOrderDetails(view, dataModel, position)
}
