/*
 * Backs the shipments screen with a ViewModel over one ShipmentRepository. One method submits the
 * shipment request params, and the other fetches cargo info by a number that may be null. Both
 * return the repository's LiveData unchanged.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.ShipmentRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.CargoInfo
import com.cytalor.order.bean.ShipmentsRequestParams

class ShipmentsViewModel : ViewModel() {

    private val repository : ShipmentRepository = ShipmentRepository()

    fun submitShipments(requestParams : ShipmentsRequestParams): LiveData<ApiResponse<Any>> {
        return repository.createShipment(requestParams)
    }

    fun getCargoInfo(number : String?) : LiveData<ApiResponse<CargoInfo>> {
        return repository.getCargoInfo(number)
    }
}
