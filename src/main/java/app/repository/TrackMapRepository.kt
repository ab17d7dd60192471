/*
 * Fetches one page of a plate's track-map entries. A missing plate or time is rejected locally
 * before any request is built.
 */
package app.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.service.LocationApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.zyb.bean.TrackMapListMode

class TrackMapRepository {
    fun queryTrackMap(
        plateLicense: String?,
        time: String?,
        address: String?,
        page: Int
    ): LiveData<ApiResponse<List<TrackMapListMode>>> {
        val data = MutableLiveData<ApiResponse<List<TrackMapListMode>>>()
        // An empty or null plate or time posts an error and returns at once, so no request is
        // made. For example, a blank plate gives the plate error even when the time is blank too.
        if (TextUtils.isEmpty(plateLicense)) {
            data.postValue(ApiResponse.error<List<TrackMapListMode>>("车牌号码不能为空"))
            return data
        }
        if (TextUtils.isEmpty(time)) {
            data.postValue(ApiResponse.error<List<TrackMapListMode>>("查询时间不能为空"))
            return data
        }

        val params = ParamMap()
        params.putNonEmpty("plate_license", plateLicense)
        params.putNonEmpty("time", time)
        // Address is optional and is passed through without a check.
        params.putNonEmpty("address", address)
        params.putNonEmpty("page", page)
        return HttpManager.createService(LocationApi::class.java).getTraceList(params)

    }


}
