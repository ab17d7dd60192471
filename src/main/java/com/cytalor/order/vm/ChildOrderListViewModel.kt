/*
 * Backs the child-order list screen: one repository pages through child orders and another submits
 * an action on an order, and both return LiveData.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.OrderRepository
import app.order.network.ChildOrderRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.ChildOrder

/**
 * 子运单列表
 */
class ChildOrderListViewModel : ViewModel() {

    private val childOrderRepository = ChildOrderRepository()
    private val orderOperationRepository = OrderRepository()

    /**
     * page is forwarded unchanged, so the caller keeps track of paging.
     */
    fun getChildOrders(orderSn: String?, type: String?, page: Int): LiveData<ApiResponse<List<ChildOrder>>> {
        return childOrderRepository.loadChildOrders(orderSn, type, page)
    }

    /**
     * Sends the fixed code 7 to submitCall, the same code that OrderListViewModel and
     * OrderTrackViewModel send.
     */
    fun submitChildOrderAction(orderSn: String?): LiveData<ApiResponse<String>> {
        return orderOperationRepository.submitCall(7, orderSn)
    }


}
