/*
 * Wraps LocationApi for position lookups and search history. Every position lookup goes to the
 * same multi-channel endpoint, and they differ only in the fields put in the map. Those fields are
 * a free-text search condition, a GPS id reused as that condition, or a plate number plus plate
 * colour. The history methods pass their integer arguments through as request fields.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.service.LocationApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.MultiChannelLocation
import com.cytalor.zyb.bean.SearchLocationRecording

class LocationRepository {
    fun getMultiChannelLocation(searchCondition: String): LiveData<ApiResponse<MultiChannelLocation>> {
        val params = ParamMap()
        params.putNonEmpty("search_condition", searchCondition)
        return HttpManager.createService(LocationApi::class.java)
            .getMultiChannelLocation(params)
    }

    /** A vehicle's position by its GPS id, sent as the search condition. */
    fun getLocationById(gpsId: String?): LiveData<ApiResponse<MultiChannelLocation>> =
        getMultiChannelLocation(gpsId.orEmpty())

    /** A vehicle's position by plate number and plate colour. */
    fun getLocationByPlate(vehicleNo: String?, plateColor: String?): LiveData<ApiResponse<MultiChannelLocation>> {
        val params = ParamMap()
        // This method builds its own map instead of delegating to getMultiChannelLocation, because
        // that method has no way to add plate_color.
        params.putNonEmpty("search_condition", vehicleNo)
        params.putNonEmpty("plate_color", plateColor)
        return HttpManager.createService(LocationApi::class.java).getMultiChannelLocation(params)
    }

    fun getSearchHistory(
        type: Int,
        limit: Int
    ): LiveData<ApiResponse<List<SearchLocationRecording>>> {
        val params = ParamMap()
        params.putNonEmpty("type", type)
        // The limit argument travels under the search_type key.
        params.putNonEmpty("search_type", limit)
        return HttpManager.createService(LocationApi::class.java)
            .getSearchHistory(params)
    }

    fun deleteSearchHistory(
        id: String?,
        type: Int,
        action: Int
    ): LiveData<ApiResponse<Any>> {
        val params = ParamMap()
        // The id goes out as plate_license. The type goes out as search_type and the action as
        // del_type.
        params.putNonEmpty("plate_license", id)
        params.putNonEmpty("search_type", type)
        params.putNonEmpty("del_type", action)
        return HttpManager.createService(LocationApi::class.java)
            .deleteSearchHistory(params)
    }
}
