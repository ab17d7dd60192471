/*
 * Builds a paged request for the garage list endpoint and returns that call's LiveData, adding the
 * caller's optional filter map after the page and page-size fields.
 */
package app.face.repository

import androidx.lifecycle.LiveData
import app.net.api.AppApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CarSource

class CarSourceRepository {

    fun fetchCarSources(page: Int, eachPage: Int, params: Map<String, Any>?): LiveData<ApiResponse<List<CarSource>?>> {

        val request = ParamMap()
        request.put("page", page)
        request.put("each_page", eachPage)

        request.putMapNonEmpty(params)
        return HttpManager.createService(AppApi::class.java).getGarageList(request)
    }
}
