/*
 * Loads and submits the extra details for a car and converts between the car type's display label
 * and its numeric code. classifyCarType and carTypeName are pure mappings that use no repository.
 */
package com.cytalor.car.vm

import app.car.api2.PerfectCarRepository
import app.imagecompress.JsonUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.cytalor.car.bean.PerfectTheCarInformation
import com.cytalor.car.bean.PerfectTheCarInformationRequestParams
import com.cytalor.common.api.ApiResponse

class PerfectTheCarInformationViewModel : ViewModel() {
    private val carInfoRepository= PerfectCarRepository()
    fun getPerfectCarInformation(id: String): LiveData<ApiResponse<PerfectTheCarInformation>> {
        return carInfoRepository.getPerfectCarInfo(id)
    }

    fun submitPerfectCarInformation(requestParams: PerfectTheCarInformationRequestParams): LiveData<ApiResponse<Any>> {
        // The request object is turned into a map by JsonUtils before submission.
        return carInfoRepository.submitPerfectCarInfo(JsonUtils.instance.toMap(requestParams))
    }

    // maps the car type label to its code (1, 2 or 3), 1 by default
    fun classifyCarType(text:CharSequence): Int {
        return when{
            // The checks run in this order, so text containing both "社会车辆" and "车队" gives 1.
            text.contains("社会车辆") -> 1
            text.contains("车队") -> 2
            text.contains("自有") -> 3
            else -> 1
        }
    }

    fun carTypeName(carType: Int): String {
        // This is the inverse of classifyCarType: 2 gives "车队", and an unknown code such as 7
        // falls back to "社会车辆". For 1 to 3, classifyCarType(carTypeName(n)) returns n.
        return when(carType){
            1 -> "社会车辆"
            2 -> "车队"
            3 -> "自有"
            else -> "社会车辆"
        }
    }


}
