/*
 * Pages location recordings from LocationRecordingRepository; the page number is the only input,
 * and each call returns a new LiveData from the repository.
 */
package com.cytalor.zyb.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.LocationRecordingRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.LocationRecording

/**
 * 定位记录：VM
 *
 */
class LocationRecordingViewModel : ViewModel() {

    private val repository = LocationRecordingRepository()

    //加载定位记录
    fun loadRecordings(pageNo:Int): LiveData<ApiResponse<List<LocationRecording>>> = repository.getLocationRecordings(pageNo)


}
