/*
 * Requests a page of location-gift records. The page goes out under "page", and the limit argument
 * goes out under the "type" key.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.service.LocationApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.zyb.bean.LocationHandsel

class HandselRepository {
    fun getLocationGiftRecord(
        page: Int,
        limit: Int
    ): LiveData<ApiResponse<List<LocationHandsel>>> {
        val params = ParamMap()
        params.putNonEmpty("page", page)
        params.putNonEmpty("type", limit)
        return HttpManager.createService(LocationApi::class.java)
            .getLocationGiftRecord(params)
    }
}
