/*
 * Requests one page of the track query history from the location service. It sends only the page
 * number and returns the reply as LiveData.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.api.service.LocationApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.zyb.bean.TrackRecord

class TrackRecordRepository {

    fun queryTrackRecords(
        page: Int
    ): LiveData<ApiResponse<List<TrackRecord>>> {
        val params = ParamMap()
        params.putNonEmpty("page", page)
        return HttpManager.createService(LocationApi::class.java)
            .getAllTraceHistory(params)
    }




}
