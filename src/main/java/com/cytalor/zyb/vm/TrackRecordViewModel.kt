/*
 * Loads pages of track records from TrackRecordRepository for TrackRecordFragment, returning the
 * repository's LiveData for each page number.
 */
package com.cytalor.zyb.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.TrackRecordRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.zyb.bean.TrackRecord

/**
 * 轨迹管理：轨迹回放的ViewModel
 */
class TrackRecordViewModel : ViewModel() {

    private val repository = TrackRecordRepository()

    fun loadRecords(page: Int) : LiveData<ApiResponse<List<TrackRecord>>> =  repository.queryTrackRecords(page)
}
