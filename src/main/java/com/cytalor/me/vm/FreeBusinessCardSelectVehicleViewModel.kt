/*
 * Lists the vehicles that can be picked for a free card. It delegates to one repository and
 * returns that repository's LiveData of vehicles with no filtering here.
 */
package com.cytalor.me.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.user.repository.FreeCardVehicleRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.me.bean.FreeBusinessCardSelectVehicle

class FreeBusinessCardSelectVehicleViewModel: ViewModel() {

    private val repository = FreeCardVehicleRepository()

    // 查询免费车辆
    fun getSelectableVehicles(): LiveData<ApiResponse<List<FreeBusinessCardSelectVehicle>>> = repository.getFreeCardVehicles()

}
