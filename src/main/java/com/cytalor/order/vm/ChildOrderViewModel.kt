/*
 * Fetches the base record of one child order by its order number through ChildOrderBaseRepository.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.ChildOrderBaseRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.ChildOrderBase

/**
 * 查询子运单
 */
class ChildOrderViewModel : ViewModel() {

    private val childOrderRepository = ChildOrderBaseRepository()


    /**
     * order_sn may be null and is passed on as is, so any handling of null rests with the
     * repository.
     */
    fun getChildOrder(
        order_sn: String?
    ): LiveData<ApiResponse<ChildOrderBase>> {
        return childOrderRepository.getChildOrderBase(order_sn)
    }

}
