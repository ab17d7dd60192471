/*
 * Pages the user's orders of one type and submits an action on an order, pairing
 * OrderListRepository with app.face.repository.OrderRepository.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.OrderRepository
import app.order.network.OrderListRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.Order

/**
 * 我的订单列表
 */
class OrderListViewModel : ViewModel() {

    private val orderListRepository = OrderListRepository()
    private val orderOperationRepository = OrderRepository()

    /**
     * orderType is a non-null String chosen by the caller and forwarded with page unchanged.
     */
    fun getOrders(page: Int, orderType: String): LiveData<ApiResponse<List<Order>>> {
        return orderListRepository.getOrders(page, orderType)
    }

    /**
     * Sends the fixed code 7 to submitCall, as the child-order and track screens do.
     */
    fun submitOrderAction(orderSn: String?): LiveData<ApiResponse<String>> {
        return orderOperationRepository.submitCall(7, orderSn)
    }


}
