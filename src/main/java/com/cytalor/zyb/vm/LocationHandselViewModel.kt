/*
 * Loads gift location records page by page, passing page and limit straight to
 * HandselRepository.getLocationGiftRecord and returning its LiveData.
 */
package com.cytalor.zyb.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.HandselRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.zyb.bean.LocationHandsel

/**
 * 赠送定位详情
 *
 */
class LocationHandselViewModel : ViewModel() {

    private val repository = HandselRepository()

    fun loadHandsels(page: Int, limit: Int):LiveData<ApiResponse<List<LocationHandsel>>>  = repository.getLocationGiftRecord(page, limit)

}
