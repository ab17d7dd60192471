package app.order.binder

import android.view.View
import com.cytalor.order.bean.ShipmentsHistory

/**
 * Item callback for shipment history.
 */
interface ShipmentsHistoryListener {
    fun onItemClick(view: View, dataModel: ShipmentsHistory, position: Int)
}
