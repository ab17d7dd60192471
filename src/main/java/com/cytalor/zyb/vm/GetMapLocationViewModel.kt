/*
 * Location search over one LocationRepository: multi-channel lookup by search text, paged search
 * history and deletion of history entries, each returned as LiveData.
 */
package com.cytalor.zyb.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.LocationRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.MultiChannelLocation
import com.cytalor.zyb.bean.SearchLocationRecording

class GetMapLocationViewModel : ViewModel() {

    private val repository = LocationRepository()

    fun searchLocation(searchCondition: String) : LiveData<ApiResponse<MultiChannelLocation>> = repository.getMultiChannelLocation(searchCondition)

    /**
     * Always passes 1 as the second argument to getSearchHistory; TrackMapViewModel calls the same
     * method with 2.
     */
    fun loadRecordings(pageNo:Int) : LiveData<ApiResponse<List<SearchLocationRecording>>> = repository.getSearchHistory(pageNo, 1)

    /**
     * A null searchCondition is passed to the repository unchanged.
     */
    fun deleteRecordings(searchCondition: String?, isAccurateSearch:Int, type:Int) : LiveData<ApiResponse<Any>>  = repository.deleteSearchHistory(searchCondition, isAccurateSearch, type)

}
