/*
 * Loads the list of cargo types through CargoTypeRepository and takes no arguments.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.CargoTypeRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.SelectCargoType

/**
 * 选择货物类型
 */
class SelectCargoTypeViewModel : ViewModel() {

    private val cargoTypeRepository = CargoTypeRepository()

    /**
     * Each call goes to the repository again, because nothing is cached in this ViewModel.
     */
    fun getCargoTypes(): LiveData<ApiResponse<List<SelectCargoType>>> {
        return cargoTypeRepository.getCargoTypes()
    }

}
