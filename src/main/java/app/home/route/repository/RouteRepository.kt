/*
 * Lists the driver's saved routes and deletes one by id through HomeApi. Both methods create the
 * service on each call and return the request's LiveData unchanged, so callers observe it for the
 * result.
 */
package app.home.route.repository

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.home.api.HomeApi
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.home.bean.OkCargoRoute

/**
 * @Description 路线
 */
class RouteRepository {
    /**
     * 获取路线
     */
    fun getRouteList(): LiveData<ApiResponse<List<OkCargoRoute>>> {
        val okCargoRouteParams: ParamMap = ParamMap()
        return HttpManager.createService(HomeApi::class.java)
            .getDriverRoute(
                okCargoRouteParams
            )
    }

    /**
     * 删除路线
     */
    fun deleteRoute(routeId: String): LiveData<ApiResponse<Any>> {
        val okCargoRouteParams: ParamMap = ParamMap()

        // The id is sent under the route_id key exactly as passed.
        okCargoRouteParams.putNonEmpty("route_id", routeId)
        return HttpManager.createService(HomeApi::class.java)
            .deleteDriverRoute(
                okCargoRouteParams
            )
    }
}
