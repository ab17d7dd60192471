/*
 * Backs the track map page with two repositories: loadLocations reads search history, passing type
 * first and 2 second, and queryData removes history entries. loadTracePoints fetches trace points
 * for a plate and a time.
 */
package com.cytalor.zyb.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.LocationRepository
import app.repository.TracePointRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.zyb.bean.SearchLocationRecording
import com.cytalor.zyb.bean.TracePointResult

/**
 * 关于轨迹地图展示这个页面的ViewModel
 *
 */
class TrackMapViewModel : ViewModel(){

    private val locationRepository = LocationRepository()
    private val traceRepository = TracePointRepository()

    //获取历史定位
    fun loadLocations(type:Int): LiveData<ApiResponse<List<SearchLocationRecording>>> = locationRepository.getSearchHistory(type, 2)

    /**
     * Despite its name, this calls deleteSearchHistory with the key, accuracy flag and search type
     * unchanged.
     */
    fun queryData(key: String?, accurate:Int, searchType:Int): LiveData<ApiResponse<Any>> = locationRepository.deleteSearchHistory(key, accurate, searchType)

    //获取轨迹位置点
    fun loadTracePoints(plate_license: String, time: String, queryType:Int): LiveData<ApiResponse<TracePointResult>> {
        // Only queryType 1 selects the compat query; any other value, for example 0 or 2, goes to
        // queryTracePoint.
        return if (queryType == 1) {
            traceRepository.queryTracePointCompat(plate_license, time)
        } else {
            traceRepository.queryTracePoint(plate_license, time)
        }
    }
}
