/*
 * Backs vehicle management with one repository: getVehicleList passes an optional car id and
 * deleteVehicle passes a required one, each returning the repository's LiveData unchanged.
 */
package com.cytalor.me.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.user.repository.VehicleRepository2
import com.cytalor.common.api.ApiResponse
import com.cytalor.me.bean.Vehicle

class VehicleManagementViewModel: ViewModel() {

    private val repository = VehicleRepository2()

    fun deleteVehicle(carId: String): LiveData<ApiResponse<Any>> = repository.bindVehicle(carId)
    // 车辆列表
    fun getVehicleList(carId: String?): LiveData<ApiResponse<List<Vehicle>>> = repository.checkVehicle(carId)
}
