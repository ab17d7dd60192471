/*
 * Adds a default openOrderDetails to OrderClickListener implementers: it starts the details
 * activity named by class string with order_sn as its only extra, turning any thrown error into a
 * fixed toast.
 */
package app.order.binder

import android.content.ComponentName
import android.content.Intent
import android.view.View
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.order.bean.Order

abstract class OrderDetailsNavHandler : OrderClickListener {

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
