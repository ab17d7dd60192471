/*
 * Two tap callbacks for a familiar-car row, each given view, car and position.
 */
package app.order.binder

import android.view.View
import com.cytalor.common.bean.FamiliarCar

interface FamiliarCarListener {
    fun onSelect(view: View, dataModel: FamiliarCar, position: Int)
    fun onSigning(view: View, dataModel: FamiliarCar, position: Int)
}
