/*
 * Loads the list of order tabs through OrderTabRepository; unlike every other ViewModel in this
 * package, it extends BaseViewModel instead of ViewModel directly.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import app.order.network.OrderTabRepository
import com.cytalor.base.base.BaseViewModel
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.OrderTab

class OrderViewModel : BaseViewModel() {

    private val orderTabRepository = OrderTabRepository()

    /**
     * Takes no arguments and forwards to getOrderTabs.
     */
    fun getOrderTabs(): LiveData<ApiResponse<List<OrderTab>>> {
        return orderTabRepository.getOrderTabs()
    }
}
