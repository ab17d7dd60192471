/*
 * Checks a new route request locally, then submits it. A missing start, destination, car type or
 * car length gives an immediate error response with no network call. Otherwise every field of the
 * params object is turned into a map and sent through HomeApi.addDriverRoute, and that call's
 * LiveData is returned directly.
 */
package app.home.route.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.api.ParamMap
import app.imagecompress.JsonUtils
import app.home.api.HomeApi
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.home.bean.AddOkCargoRouteRequestParams
import com.cytalor.home.bean.AddRouteResult

/***
 * 添加路线
 */
class AddOkCargoRouteRepository {
    /**
     * 添加路线
     */
    fun addRoute(params: AddOkCargoRouteRequestParams): LiveData<ApiResponse<AddRouteResult>> {
        val add_route = MutableLiveData<ApiResponse<AddRouteResult>>()
        // Checks run in order, so only the first missing field is reported. TextUtils.isEmpty
        // counts both null and "" as missing.
        if (TextUtils.isEmpty(params.start)) {
            // The value is posted to a fresh LiveData that holds it, so an observer attached after
            // return still receives the error.
            add_route.postValue(ApiResponse.error("请选择出发地"))
            return add_route
        }
        if (TextUtils.isEmpty(params.arrive)) {
            add_route.postValue(ApiResponse.error("请选择目的地"))
            return add_route
        }
        if (TextUtils.isEmpty(params.car_type) || TextUtils.isEmpty(params.car_length)) {
            add_route.postValue(ApiResponse.error("请选择车型车长"))
            return add_route
        }
        val paramMap: ParamMap = ParamMap()
        val mapInfo = JsonUtils.instance.toMap(
            params
        )
        paramMap.putMapNonEmpty(mapInfo)

        return HttpManager
            .createService(HomeApi::class.java)
            .addDriverRoute(
                paramMap
            )
    }
}
