/*
 * Wraps single-key ParamMaps into MeApi calls, creating the service on each call and returning its
 * LiveData unchanged.
 */
package app.user.repository

import androidx.lifecycle.LiveData
import app.network.HttpManager
import app.net.api.ParamMap
import me.api.MeApi
import com.cytalor.common.api.ApiResponse
import com.cytalor.me.bean.Vehicle

class VehicleRepository2 {
    /**
     * Sends carId under the key car_id to MeApi.deleteCar.
     */
    fun bindVehicle(carId: String): LiveData<ApiResponse<Any>> {
        val params = ParamMap()
            .also { it.putNonEmpty("car_id", carId) }
        return HttpManager.createService(MeApi::class.java)
            .deleteCar(params)
    }

    /**
     * A null checkContent goes to putNonEmpty unchanged.
     */
    fun checkVehicle(checkContent: String?): LiveData<ApiResponse<List<Vehicle>>> {
        val params = ParamMap()
            .also { it.putNonEmpty("checkContent", checkContent) }
        return HttpManager.createService(MeApi::class.java)
            .getCarList(params)
    }
}
