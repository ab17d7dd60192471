/*
 * Loads one page of track list entries for a device string and a start and end time, forwarding
 * all four values to TrackMapRepository.queryTrackMap.
 */
package com.cytalor.zyb.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.TrackMapRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.zyb.bean.TrackMapListMode

class TrackMapListModeViewModel : ViewModel() {

    private val repository = TrackMapRepository()

    fun loadTrackList(imeiStr: String, startTime: String, endTime: String, currentPage: Int): LiveData<ApiResponse<List<TrackMapListMode>>> {
        return repository.queryTrackMap(imeiStr, startTime, endTime, currentPage)
    }

}
