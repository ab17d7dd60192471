/*
 * Four separate taps on a matching-car row, each passing the tapped view, the car entry and its
 * position.
 */
package app.order.binder

import android.view.View
import com.cytalor.order.bean.OrderMatchingCar

interface MatchingCarListener {
    fun onItemClick(view: View, dataModel: OrderMatchingCar, position: Int)
    fun onCallClick(view: View, dataModel: OrderMatchingCar, position: Int)
    fun onAddCookedCarClick(view: View, dataModel: OrderMatchingCar, position: Int)
    fun onLocationClick(view: View, dataModel: OrderMatchingCar, position: Int)
}
