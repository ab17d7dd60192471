/*
 * Queries a vehicle's trace points for a plate and a time through the location service. There is
 * no local validation, so each call goes straight to the network.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.service.LocationApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.zyb.bean.TracePointResult

class TracePointRepository {

    fun queryTracePoint(
        plate_license: String,
        time: String
    ): LiveData<ApiResponse<TracePointResult>> {
        val params = ParamMap()
        params.putNonEmpty("plate_license", plate_license)
        params.putNonEmpty("time", time)
        return HttpManager.createService(LocationApi::class.java)
            .getTraceMap(params)
    }

    /**
     * Takes the same plate and time parameters as queryTracePoint, but calls the getTracePoint
     * endpoint instead of getTraceMap.
     */
    fun queryTracePointCompat(
        plate_license: String,
        time: String
    ): LiveData<ApiResponse<TracePointResult>> {
        val params = ParamMap()
        params.putNonEmpty("plate_license", plate_license)
        params.putNonEmpty("time", time)
        return HttpManager.createService(LocationApi::class.java)
            .getTracePoint(params)
    }
}
