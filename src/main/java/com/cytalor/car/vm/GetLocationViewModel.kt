/*
 * Resolves a vehicle's current location through LocationRepository, either by GPS id or by plate
 * number and colour. getLocation picks between these two lookups.
 */
package com.cytalor.car.vm

import app.repository.LocationRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.MultiChannelLocation

class GetLocationViewModel : ViewModel() {
    private val locationRepository=LocationRepository()
    fun getLocationById(otherCarGpsId: String?): LiveData<ApiResponse<MultiChannelLocation>> {
        return locationRepository.getLocationById(otherCarGpsId)
    }

    fun getLocation(type: Int,gpsId: String?,plateCode: String?,plateColor: String?): LiveData<ApiResponse<MultiChannelLocation>> {
        // For example, type 0 with gpsId "g1" queries by id and ignores the plate. Type 1, or any
        // other non-zero value, queries by plate and colour and ignores gpsId.
        return when(type){
            // type 0 looks up by GPS id, any other type by plate
            0 -> getLocationById(gpsId)
            else -> getLocationByPlate(plateCode,plateColor)
        }
    }

    fun getLocationByPlate(vehicle_no: String?, plate_color: String?): LiveData<ApiResponse<MultiChannelLocation>> {
        return locationRepository.getLocationByPlate(vehicle_no,plate_color)
    }
}
