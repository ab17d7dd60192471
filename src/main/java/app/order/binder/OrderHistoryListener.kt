package app.order.binder

import android.view.View
import com.cytalor.order.bean.InputOrderHistory

/**
 * Single item callback. Both the view and the history entry are nullable here.
 */
interface OrderHistoryListener {
    fun onItemClick(view: View?, dataModel: InputOrderHistory?, position: Int)
}
