/*
 * Opens an order's details screen on tap. onItemClick hands off to openOrderDetail, which names
 * the target activity by a class string, adds the order_sn extra and starts it from the tapped
 * view's context. Both methods are open, so subclasses can override either step.
 */
package app.order.binder

import android.content.ComponentName
import android.content.Intent
import android.view.View
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.order.bean.Order

/**
 * [OrderDetailNavigator] 提供点击某个 Order 后跳转到详情页的逻辑。
 */
abstract class OrderDetailNavigator : ItemClickMarker {
    open fun onItemClick(view: View, dataModel: Order, position: Int) {
        openOrderDetail(view, dataModel, position)
    }

    open fun openOrderDetail(view: View, dataModel: Order, position: Int) {
        // Any throwable during the launch, such as having no activity with that class name, ends
        // in a toast instead of a crash.
        try {
            val intent = Intent()
            intent.component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.order.ui.order.derails.OrderDetailsActivity"
            )
            intent.putExtra("order_sn", dataModel.order_sn)
            view.context.startActivity(intent)
        } catch (th: Throwable) {
            showToast("找不到页面")
        }
    }
}
