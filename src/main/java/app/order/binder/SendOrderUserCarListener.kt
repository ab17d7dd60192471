/*
 * Reports a tap on a send-order user-car row, with view and position.
 */
package app.order.binder

import android.view.View
import com.cytalor.order.bean.SendOrderUserCar

interface SendOrderUserCarListener {
    fun onSendOrderUserCarClick(view: View, dataModel: SendOrderUserCar, position: Int)
}
