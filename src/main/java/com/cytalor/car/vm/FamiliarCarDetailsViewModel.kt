/*
 * Serves a familiar car detail screen. It uses two different repositories with the same simple
 * name: app.car.api2's for details and cooperation routes, and app.face.repository's for the
 * operate action. A third repository, OrderRepository, records calls with type 3.
 */
package com.cytalor.car.vm

import app.car.api2.FamiliarCarRepository
import app.face.repository.OrderRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cytalor.car.bean.CooperationRoute
import com.cytalor.car.bean.FamiliarCarDetails
import com.cytalor.common.api.ApiResponse

class FamiliarCarDetailsViewModel : ViewModel() {
    private val familiarCarRepository=FamiliarCarRepository()
    fun getFamiliarCarDetails(id:String):LiveData<ApiResponse<FamiliarCarDetails>> {
        return familiarCarRepository.getFamiliarCarDetails(id)
    }

    fun getCooperationRoutes(phone:String,vehicleId:Int): LiveData<ApiResponse<List<CooperationRoute>>> {
        // The vehicle id is an Int here, while the other methods take ids as String.
        return familiarCarRepository.getCooperationRoutes(phone,vehicleId)
    }

    /**
     * The fully qualified name is required because the imported FamiliarCarRepository refers to
     * the app.car.api2 class.
     */
    private val familiarCarOperationRepository= app.face.repository.FamiliarCarRepository()
    fun operateFamiliarCar(id: String): LiveData<ApiResponse<Any>> {
        // The action goes through fetchMaturingCar, and its response body is typed Any, so callers
        // can only rely on success or failure.
        return familiarCarOperationRepository.fetchMaturingCar(id)
    }

    private val recordRepository=OrderRepository()
    fun submitFamiliarCarRecord(id: String,dataFrom: String): LiveData<ApiResponse<String>> {
        // record type 3: familiar car
        return recordRepository.submitCall(3,id,dataFrom,null)
    }
}
