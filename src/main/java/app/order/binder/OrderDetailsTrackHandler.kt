/*
 * Supplies two order-row launches for SelectableItemMarker implementers: the details screen, given
 * order_sn, and the track screen, given order_sn, waybill_sn and the status string. Both resolve
 * their activity by class name against BaseApplication.sApp and turn any Throwable into a fixed
 * toast, so subclasses can override either one on its own.
 */
package app.order.binder

import android.content.ComponentName
import android.content.Intent
import android.view.View
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.order.bean.Order

abstract class OrderDetailsTrackHandler : SelectableItemMarker {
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
     * The status goes out under the key order_status, though it is read from order_status_str.
     */
    open fun openOrderTrack(view: View,
                       dataModel: Order,
                       position: Int){
        try {
            val intent = Intent()
            intent.component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.order.ui.order.track.OrderTrackActivity"
            )
            intent.putExtra("order_sn", dataModel.order_sn)
            intent.putExtra("waybill_sn", dataModel.waybill_sn)
            intent.putExtra("order_status", dataModel.order_status_str)
            view.context.startActivity(intent)
        } catch (e: Throwable) {
            "找不到页面".showToast()
        }
    }
}
