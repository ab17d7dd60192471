/*
 * Reads one vehicle's details by car id and adds a vehicle, each through a single MeApi call whose
 * LiveData is returned.
 */
package app.user.repository

import androidx.lifecycle.LiveData
import app.imagecompress.JsonUtils
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.me.bean.AddVehicleRequestParams
import com.cytalor.me.bean.VehicleDetails
import me.api.MeApi

class VehicleRepository {

    fun getVehicleDetails(carId: String?): LiveData<ApiResponse<VehicleDetails>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("car_id", carId)
        return HttpManager.createService(MeApi::class.java).getCarDetail(paramMap)
    }

    fun addVehicle(params: AddVehicleRequestParams): LiveData<ApiResponse<Any>> {
        val paramMap = ParamMap()
        // JsonUtils turns the request object into a map that is copied into the ParamMap, so the
        // object's fields become the request parameters.
        paramMap.putMapNonEmpty(JsonUtils.instance.toMap(params))
        return HttpManager.createService(MeApi::class.java).addCar(paramMap)
    }
}
