package com.cytalor.car.vm

import app.face.repository.FamiliarCarRepository
import app.face.repository.OrderRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.FamiliarCar
import com.cytalor.common.bean.FamiliarCarListRequestParams

/**
 * Lists familiar cars page by page, runs the operate action, and records calls, using
 * app.face.repository's FamiliarCarRepository and OrderRepository.
 */
class FamiliarCarListViewModel : ViewModel() {
    private val familiarCarRepository= FamiliarCarRepository()
    fun getFamiliarCarList(pageIndex:Int,params: FamiliarCarListRequestParams): LiveData<ApiResponse<List<FamiliarCar>>> {
        // The params object is passed as is, with no JsonUtils map conversion, unlike the car
        // source list.
        return familiarCarRepository.fetchFamiliarCars(pageIndex,params)
    }

    fun operateFamiliarCar(id: String): LiveData<ApiResponse<Any>> {
        // Same fetchMaturingCar call that the detail screen makes through its second repository.
        return familiarCarRepository.fetchMaturingCar(id)
    }

    private val recordRepository=OrderRepository()
    fun submitFamiliarCarRecord(id: String,dataFrom: String): LiveData<ApiResponse<String>> {
        // record type 3: familiar car
        return recordRepository.submitCall(3,id,dataFrom,null)
    }
}
