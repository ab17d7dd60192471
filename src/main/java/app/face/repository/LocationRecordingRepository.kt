/*
 * Builds a ParamMap for each query and returns the LiveData that AppApi produces, unchanged. Paged
 * location history goes to getAllLocationHistory, and the plate/mobile search goes to
 * getUserLocation.
 */
package app.face.repository

import androidx.lifecycle.LiveData
import app.network.HttpManager
import app.net.api.AppApi
import app.net.api.ParamMap
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.LocationRecording

class LocationRecordingRepository {
    /**
     * 位置记录
     */
    fun getLocationRecordings(page: Int): LiveData<ApiResponse<List<LocationRecording>>> {
        val paramMap = ParamMap()
        // The page number is the only parameter for the full-history listing.
        paramMap.putNonEmpty("page", page)
        return HttpManager.createService(AppApi::class.java).getAllLocationHistory(paramMap)
    }

    /**
     * 车牌查询
     */
    fun searchLocationRecordings(
        plate_license: String,
        mobile: String,
        page: Int
    ): LiveData<ApiResponse<List<LocationRecording>>> {
        val paramMap = ParamMap()
        // All three values are added through putNonEmpty before the call, and page travels with
        // the search filters.
        paramMap.putNonEmpty("plate_license", plate_license)
        paramMap.putNonEmpty("mobile", mobile)
        paramMap.putNonEmpty("page", page)
        return HttpManager.createService(AppApi::class.java).getUserLocation(paramMap)
    }
}
