/*
 * Fetches the cargo owners to choose from, filtered by a verification flag and a new-order flag,
 * through CargoOwnerRepository.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.CargoOwnerRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.SelectCargoOwner

/**
 * 选择货主
 */
class SelectCargoOwnerViewModel : ViewModel() {

    private val cargoOwnerRepository = CargoOwnerRepository()


    /**
     * is_verify is an Int, while is_new_order is a nullable String here, though
     * InputOrderHistoryViewModel and InputOrderSelectContactPersonViewModel take it as an Int.
     */
    fun getCargoOwners(
        is_verify: Int, is_new_order: String?
    ): LiveData<ApiResponse<List<SelectCargoOwner>>> {
        return cargoOwnerRepository.getCargoOwners(is_verify, is_new_order)
    }

}
