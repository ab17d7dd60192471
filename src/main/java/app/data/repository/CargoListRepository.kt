/*
 * Loads one page of the cargo list. The page number and any filter conditions are merged into one
 * ParamMap and posted to CargoApi's getGoodsList.
 */
package app.data.repository

import androidx.lifecycle.LiveData
import app.cargo.api.CargoApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.Cargo

class CargoListRepository {
    fun getCargoList(page: Int, conditions: Map<String, Any>?): LiveData<ApiResponse<List<Cargo>>> {
        val params = ParamMap()
        params.putNonEmpty("page", page)
        params.putMapNonEmpty(conditions)

        return HttpManager.createService(CargoApi::class.java).getGoodsList(params)
    }

}
