/*
 * Loads the orders offered for selection by forwarding to OrderListRepository.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.OrderListRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.SelectOrder

/**
 *  选择运单
 */
class AllCallLogSelectOrderViewModel : ViewModel() {

    private val selectOrderRepository = OrderListRepository()


    /**
     * keyword is an Int here and is sent with the fixed tag "select_order" as the second argument.
     */
    fun getSelectOrders(keyword:Int): LiveData<ApiResponse<List<SelectOrder>>> {
        return selectOrderRepository.getSelectOrders(keyword,"select_order")
    }
}
