/*
 * Declares one callback for a tapped order-history entry, with view and position.
 */
package app.order.binder

import android.view.View
import com.cytalor.order.bean.InputOrderHistory

/**
 * Single item callback.
 */
interface OrderHistoryListener {
    fun onItemClick(view: View, dataModel: InputOrderHistory, position: Int)
}
