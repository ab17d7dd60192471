/*
 * Provides paged cargo matching and order-info calls, each forwarding to its repository and
 * returning the LiveData unchanged.
 */
package com.cytalor.home.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.OrderRepository
import app.home.route.repository.CargoListRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.Cargo

class MatchingCargoViewModel : ViewModel() {

    private val cargoRepository = CargoListRepository()

    private val orderRepository = OrderRepository()


    fun getMatchingCargo(cargoType: Int, id: String, page: Int): LiveData<ApiResponse<List<Cargo>>> {
        // The fourth argument to getCargoList is always 1 here; cargoType, id and page pass
        // through as given.
        return cargoRepository.getCargoList(cargoType, id, page, 1)
    }

    fun fetchOrderInfo(orderId: String, dataFrom: String, extra: String? = null): LiveData<ApiResponse<String>> {
        return orderRepository.submitCall(2, orderId, dataFrom, extra)
    }

}
