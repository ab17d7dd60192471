/*
 * Listener that reports a chosen SelectCargoType together with its view and list position.
 */
package app.order.ui.callback

import android.view.View
import com.cytalor.order.bean.SelectCargoType

interface CargoTypeSelectListener {
    fun onCargoTypeSelected(view: View, cargoType: SelectCargoType, position: Int)
}
