/*
 * Click callbacks a FamiliarCar row reports, each with the clicked view, the car and its position.
 */
package app.car.adapter

import android.view.View
import com.cytalor.common.bean.FamiliarCar

interface FamiliarCarActionListener {
    fun onDetails(view: View, car: FamiliarCar, position: Int)
    fun onLocate(view: View, car: FamiliarCar, position: Int)
    fun onSigning(view: View, car: FamiliarCar, position: Int)
}
