/*
 * Wraps two endpoints, each of which builds a ParamMap and returns the service's LiveData. One
 * fetches a paged cooked-car list, with the filter object first converted to a map. The other
 * deletes a maturing car by id.
 */
package app.face.repository

import androidx.lifecycle.LiveData
import app.imagecompress.JsonUtils
import app.net.api.AppApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.FamiliarCar
import com.cytalor.common.bean.FamiliarCarListRequestParams

class FamiliarCarRepository {

    fun fetchFamiliarCars(page: Int, params: FamiliarCarListRequestParams, type: Int = -1): LiveData<ApiResponse<List<FamiliarCar>>> {
        val request = ParamMap()
        request.put("page", page)
        request.putMapNonEmpty(JsonUtils.instance.toMap(params))
        // The default of -1 means no type filter, so the type field is left out of the request.
        if (type != -1)
            request.put("type", type)

        return HttpManager.createService(AppApi::class.java).getCookedCarList(request)
    }

    fun fetchMaturingCar(id: String): LiveData<ApiResponse<Any>> {
        val request = ParamMap()
        request.put("maturing_car_id", id)
        return HttpManager.createService(AppApi::class.java).deleteMaturingCar(request)
    }

}
