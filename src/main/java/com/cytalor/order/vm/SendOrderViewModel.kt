/*
 * Gathers the calls a send-order screen needs into one ViewModel, where each method forwards its
 * arguments to one of three repository objects and returns that object's LiveData response
 * unchanged. Configuration, user status, order submission and reference price go through
 * SendOrderRepository, the dispatch text comes from OrderStatusRepository and the fill time from
 * FillTimeViewModel. The ViewModel holds no state between calls, so callers can use the methods in
 * any order.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.FillTimeViewModel
import app.order.network.OrderStatusRepository
import app.order.network.SendOrderRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.FillTime
import com.cytalor.common.bean.SendOrderRequestParams
import com.cytalor.order.bean.SendOrderConfiguration
import com.cytalor.order.bean.SendOrderSystemReferencePrice
import com.cytalor.order.bean.SendOrderUserStatus

class SendOrderViewModel : ViewModel() {
    private val orderRepository: SendOrderRepository = SendOrderRepository()
    private val sendRepository: OrderStatusRepository = OrderStatusRepository()
    private val fillTimeRepository: FillTimeViewModel = FillTimeViewModel()

    fun getFillTime(orderId: String?): LiveData<ApiResponse<FillTime>> {
        return fillTimeRepository.getFillTime(orderId)
    }

    fun getConfiguration(tag: String?): LiveData<ApiResponse<SendOrderConfiguration>> {
        return orderRepository.getSendOrderConfig(tag)
    }

    fun getUserStatus(contractNumber: String?, tag: Int): LiveData<ApiResponse<SendOrderUserStatus>> {
        return orderRepository.getUserStatus(contractNumber, tag)
    }

    fun getSendOrderText(type: Int, orderId: String?): LiveData<ApiResponse<String>> {
        // The third argument to queryDispatch is always a fixed 1, and only type and orderId come
        // from the caller.
        return sendRepository.queryDispatch(type, orderId, 1)
    }

    fun submitSendOrder(requestParams: SendOrderRequestParams): LiveData<ApiResponse<String>> {
        return orderRepository.submitSendOrder(requestParams)
    }

    fun getSystemReferencePrice(startCode: String?, endCode: String?): LiveData<ApiResponse<SendOrderSystemReferencePrice>> {
        return orderRepository.getReferencePrice(startCode, endCode)
    }
}
