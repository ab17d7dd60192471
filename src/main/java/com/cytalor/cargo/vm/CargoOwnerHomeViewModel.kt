/*
 * Loads the cargo owner's home data for a page and data source by returning the repository's
 * LiveData as is; nothing is cached here.
 */
package com.cytalor.cargo.vm

import androidx.lifecycle.LiveData
import app.data.repository.CargoOwnerHomeRepository
import com.cytalor.base.base.BaseViewModel
import com.cytalor.cargo.bean.CargoOwnerHome
import com.cytalor.common.api.ApiResponse

class CargoOwnerHomeViewModel : BaseViewModel() {
    private val homeRepository = CargoOwnerHomeRepository()

    fun getOwnerHome(page: Int, data_from: String): LiveData<ApiResponse<CargoOwnerHome>> =
            homeRepository.getCargoOwnerHome(page, data_from)
}
