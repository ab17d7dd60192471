/*
 * Reports a send action on a SelectOrder row, with view and position.
 */
package app.order.binder

import android.view.View
import com.cytalor.order.bean.SelectOrder

interface SelectOrderListener {
    fun onSendOrder(view: View, dataModel: SelectOrder, position: Int)
}
