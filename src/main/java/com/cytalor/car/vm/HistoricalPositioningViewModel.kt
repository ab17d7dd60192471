/*
 * Fetches the recorded location history for one vehicle by passing its plate, a mobile number and
 * a source code to LocationRecordingRepository.
 */
package com.cytalor.car.vm

import app.face.repository.LocationRecordingRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.LocationRecording

class HistoricalPositioningViewModel : ViewModel() {
    private val historyRepository= LocationRecordingRepository()
    fun getHistoricalLocations(plate_license: String,mobile:String,source:Int): LiveData<ApiResponse<List<LocationRecording>>> {
        return historyRepository.searchLocationRecordings(plate_license,mobile,source)
    }
}
