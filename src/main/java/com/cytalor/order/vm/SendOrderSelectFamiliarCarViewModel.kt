/*
 * Pages the user's familiar cars for a shipment through FamiliarCarRepository.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.FamiliarCarRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.FamiliarCar
import com.cytalor.common.bean.FamiliarCarListRequestParams

/**
 * 市场🤝车辆 发运选择熟悉的车
 */
class SendOrderSelectFamiliarCarViewModel : ViewModel() {

    private val familiarCarRepository = FamiliarCarRepository()


    /**
     * The third argument to fetchFamiliarCars is always 1 here, while page and the request params
     * come from the caller.
     */
    fun getFamiliarCars(page: Int, params: FamiliarCarListRequestParams): LiveData<ApiResponse<List<FamiliarCar>>> {
        return familiarCarRepository.fetchFamiliarCars(page, params, 1)
    }
}
