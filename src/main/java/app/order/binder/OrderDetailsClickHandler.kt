/*
 * Gives details-screen navigation to implementers of OrderDetailMarker: openOrderDetails launches
 * the details activity by class name with order_sn as its sole extra, and shows a fixed toast when
 * the launch throws.
 */
package app.order.binder

import android.content.ComponentName
import android.content.Intent
import android.view.View
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.order.bean.Order

abstract class OrderDetailsClickHandler : OrderDetailMarker {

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
}
