/*
 * Loads an order's evaluation template and submits the user's evaluation, both through
 * OrderEvaluateRepository.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.OrderEvaluateRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.OrderEvaluateKey
import com.cytalor.order.bean.OrderEvaluateTemplate

/**
 * 用户评价
 */
class OrderEvaluateViewModel : ViewModel() {
    private val orderEvaluateRepository = OrderEvaluateRepository()


    /**
     * The template is fetched per order_sn.
     */
    fun getOrderEvaluateTemplate(order_sn: String?): LiveData<ApiResponse<OrderEvaluateTemplate>> {
        return orderEvaluateRepository.getEvaluateTemplate(order_sn)
    }

    /**
     * list is a non-null List of OrderEvaluateKey, sent with order_sn in one request; the payload
     * comes back typed Any.
     */
    fun submitOrderEvaluate(order_sn: String?, list: List<OrderEvaluateKey>): LiveData<ApiResponse<Any>> {
        return orderEvaluateRepository.submitEvaluate(order_sn, list)
    }


}
