/*
 * Gives the shipments-history screen a ViewModel that passes an integer order id to
 * ShipmentsHistoryRepository and returns its LiveData list response directly.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.ShipmentsHistoryRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.ShipmentsHistory

class ShipmentsHistoryViewModel : ViewModel() {

    private val repository = ShipmentsHistoryRepository()

    fun loadShipmentsHistory(orderId: Int): LiveData<ApiResponse<List<ShipmentsHistory>>> {
        return repository.getShipmentsHistory(orderId)
    }
}
