/*
 * Reports a tap on a send-order object row, with view and position.
 */
package app.order.binder

import android.view.View
import com.cytalor.order.bean.SendOrderObject

interface SendOrderObjectListener {
    fun onSendOrderObjectClick(view: View, dataModel: SendOrderObject, position: Int)
}
