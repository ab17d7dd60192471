/*
 * Keeps cargo view data and cargo request parameters in two separate lists. Getters return the
 * live lists, setters replace them by reference, and removers drop one entry by position.
 */
package app.order.cargo.view

import com.cytalor.order.bean.InputOrderDetailCargoRequestParams
import com.cytalor.order.bean.InputOrderDetailCargoViewData
import java.util.ArrayList

abstract class CargoListBase : CargoMarker {

    @JvmField
    var cargoViewData = ArrayList<InputOrderDetailCargoViewData>()
    @JvmField
    var cargoRequestParams = ArrayList<InputOrderDetailCargoRequestParams>()

    fun getCargoViewData(): ArrayList<InputOrderDetailCargoViewData> {
        return cargoViewData
    }

    fun getCargoRequestParams(): ArrayList<InputOrderDetailCargoRequestParams> {
        return cargoRequestParams;
    }

    open fun removeCargoViewAt(index: Int){
        // Skips indexes past the end, so with three items index 3 gives 2 >= 3 and nothing is
        // removed.
        if (cargoViewData.size -1 >= index){
            cargoViewData.removeAt(index)
        }
    }
    open fun removeCargoRequestAt(index: Int){
        if (cargoRequestParams.size -1 >= index){
            cargoRequestParams.removeAt(index)
        }
    }
    open fun setCargoViewData(cargoViewData: ArrayList<InputOrderDetailCargoViewData>?){
        // A null argument leaves the current list in place.
        cargoViewData?:return
        this.cargoViewData = cargoViewData;
    }
    open fun setCargoRequestParams(cargoRequestParams: ArrayList<InputOrderDetailCargoRequestParams>?){
        cargoRequestParams?:return
        this.cargoRequestParams = cargoRequestParams;
    }
}
