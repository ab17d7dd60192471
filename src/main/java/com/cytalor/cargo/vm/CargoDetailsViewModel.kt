/*
 * Loads one cargo's details by id and submits an order-status call, each by returning a
 * repository's LiveData unchanged; it extends plain ViewModel rather than BaseViewModel.
 */
package com.cytalor.cargo.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.data.repository.CargoDetailRepository
import app.face.repository.OrderRepository
import com.cytalor.cargo.bean.CargoDetails
import com.cytalor.common.api.ApiResponse

class CargoDetailsViewModel : ViewModel() {
    private val detailsRepository = CargoDetailRepository()
    private val orderRepository = OrderRepository()

    fun getCargoDetails(id: String): LiveData<ApiResponse<CargoDetails>> =
            detailsRepository.getCargoDetails(id)

    /**
     * Fixes the submitCall code at 2, so this sends the same call as
     * CargoListViewModel.queryOrderStatus.
     */
    fun queryOrderStatus(orderId: String, dataFrom: String, extra: String? = null): LiveData<ApiResponse<String>> {
        return orderRepository.submitCall(2, orderId, dataFrom, extra)
    }
}
