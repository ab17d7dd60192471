/*
 * Loads car sources page by page using filter params, records a call on a source, and reads the
 * certification state. The list comes from app.face.repository.CarSourceRepository, a different
 * class from the app.car.api2 one used on the detail screen.
 */
package com.cytalor.car.vm

import app.imagecompress.JsonUtils
import app.face.repository.CarSourceRepository
import app.face.repository.CertificationRepository
import app.face.repository.OrderRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cytalor.car.bean.CarSourceListRequestParams
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CarSource
import com.cytalor.common.bean.CertificationState

class CarSourceListViewModel : ViewModel() {
    private val sourceRepository= CarSourceRepository()
    /**
     * Each request asks for pages of 20, so callers paging through results should treat 20 as the
     * page size. The filter object is turned into a map by JsonUtils before it is sent.
     */
    fun getCarSourceList(pageIndex:Int,requestParams: CarSourceListRequestParams): LiveData<ApiResponse<List<CarSource>?>> {
        // page size 20
        return sourceRepository.fetchCarSources(pageIndex,20,JsonUtils.instance.toMap(requestParams))
    }

    private val detailRepository= OrderRepository()
    /**
     * Same record type 1 as the detail screen, but the third argument here is a nullable needsType
     * instead of dataFrom.
     */
    fun submitCarSourceRecord(id: String,needsType: String?): LiveData<ApiResponse<String>> {
        // record type 1: car source
        return detailRepository.submitCall(1,id,needsType,null)
    }

    private val certificationRepository= CertificationRepository()
    fun getCertificationState(): LiveData<ApiResponse<CertificationState>> {
        return certificationRepository.fetchCertificationState()
    }
}
