/*
 * Fetches a page of cargo filtered by a request object and submits order-status calls, both
 * returning repository LiveData for the caller to observe.
 */
package com.cytalor.cargo.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.data.repository.CargoListRepository
import app.face.repository.OrderRepository
import app.imagecompress.JsonUtils
import com.cytalor.cargo.bean.CargoListRequestParams
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.Cargo

class CargoListViewModel : ViewModel() {
    private val listRepository = CargoListRepository()
    private val orderRepository = OrderRepository()

    fun getCargoList(page: Int, requestParams: CargoListRequestParams): LiveData<ApiResponse<List<Cargo>>> {
        // The filter bean is flattened to a key-value map by JsonUtils, because the repository
        // takes a map and the page number separately.
        val paramsMap = JsonUtils.instance.toMap(requestParams)
        return listRepository.getCargoList(page, paramsMap)
    }

    /**
     * Fixes the submitCall code at 2, so callers choose only the order, source and extra.
     */
    fun queryOrderStatus(orderId: String, dataFrom: String, extra: String? = null): LiveData<ApiResponse<String>> {
        return orderRepository.submitCall(2, orderId, dataFrom, extra)
    }
}
