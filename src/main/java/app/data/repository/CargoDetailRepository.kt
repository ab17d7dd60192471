/*
 * Loads one cargo's details by posting its id in a ParamMap to CargoApi's getGoodsDetail and
 * returning that LiveData response directly.
 */
package app.data.repository

import androidx.lifecycle.LiveData
import app.cargo.api.CargoApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.cargo.bean.CargoDetails
import com.cytalor.common.api.ApiResponse

class CargoDetailRepository {
    fun getCargoDetails(id: String): LiveData<ApiResponse<CargoDetails>> {
        val params = ParamMap()
        params.putNonEmpty("id", id)

        return HttpManager.createService(CargoApi::class.java).getGoodsDetail(params)
    }
}
