/*
 * Declares the location, search-history, trace and location-gift calls. Each is a Retrofit POST
 * that sends the given map as its body. Results arrive as a LiveData of an ApiResponse, and
 * endpoints that return several records are typed as lists of their beans. LocationRepository and
 * HandselRepository build the maps and get the implementation through HttpManager.createService.
 */
package app.api.service

import retrofit2.http.Body as O000000o_2
import retrofit2.http.POST as O0000Ooo_2
import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.MultiChannelLocation
import com.cytalor.zyb.bean.LocationHandsel
import com.cytalor.zyb.bean.SearchLocationRecording
import com.cytalor.zyb.bean.TracePointResult
import com.cytalor.zyb.bean.TrackMapListMode
import com.cytalor.zyb.bean.TrackRecord

interface LocationApi {
    @O0000Ooo_2("/multiChannelGetLocation")
    fun getMultiChannelLocation(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<MultiChannelLocation>>

    @O0000Ooo_2("/getSearchHistory")
    fun getSearchHistory(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<SearchLocationRecording>>>

    @O0000Ooo_2("/deleteSearchHistory")
    fun deleteSearchHistory(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<Any>>

    @O0000Ooo_2("/getTraceList")
    fun getTraceList(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<TrackMapListMode>>>

    /**
     * This call and getTracePoint both decode into TracePointResult. They differ only in path.
     */
    @O0000Ooo_2("/getTraceMap")
    fun getTraceMap(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<TracePointResult>>

    @O0000Ooo_2("/getTracePoint")
    fun getTracePoint(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<TracePointResult>>

    @O0000Ooo_2("/getAllTraceHistory")
    fun getAllTraceHistory(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<TrackRecord>>>

    @O0000Ooo_2("/getLocationGiftRecord")
    fun getLocationGiftRecord(@O000000o_2 params: HashMap<String, Any>): LiveData<ApiResponse<List<LocationHandsel>>>
}
