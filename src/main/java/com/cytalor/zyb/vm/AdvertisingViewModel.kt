/*
 * Gets advertising data from AdvertisingRepository as LiveData, with a flag that inverts the
 * repository's cache argument.
 */
package com.cytalor.zyb.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.repository.AdvertisingRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.zyb.bean.Advertising

/**
 * 广告的获取
 *
 */
class AdvertisingViewModel : ViewModel() {

    private var repository: AdvertisingRepository? = AdvertisingRepository()

    /**
     * Passes !disableCache, so disableCache = true sends false; the !! throws only if repository
     * were null, and it is set at construction.
     */
    fun fetchAdvertising(disableCache:Boolean) : LiveData<ApiResponse<Advertising>> = repository?.loadAdvertising(!disableCache)!!

}
