/*
 * Serves a car source detail screen with three independent calls, each to its own repository: load
 * the details, record a call on this source, and read the user's certification state. Nothing is
 * shared between them, so they can be issued in any order.
 */
package com.cytalor.car.vm

import app.car.api2.CarSourceRepository
import app.face.repository.CertificationRepository
import app.face.repository.OrderRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cytalor.car.bean.CarSourceDetails
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CertificationState

class CarSourceDetailsViewModel : ViewModel() {
    private val detailRepository= CarSourceRepository()
    fun getCarSourceDetails(id:String,carSourceId: String?): LiveData<ApiResponse<CarSourceDetails>> {
        // Both ids are forwarded in the same order, and carSourceId may be null.
        return detailRepository.getCarSourceDetails(id,carSourceId)
    }

    private val sourceRepository= OrderRepository()
    /**
     * dataFrom goes into submitCall's third slot, and the fourth argument is always null here.
     */
    fun submitCarSourceRecord(id: String,dataFrom: String): LiveData<ApiResponse<String>> {
        // record type 1: car source
        return sourceRepository.submitCall(1,id,dataFrom,null)
    }

    private val certificationRepository= CertificationRepository()
    fun getCertificationState(): LiveData<ApiResponse<CertificationState>> {
        return certificationRepository.fetchCertificationState()
    }
}
