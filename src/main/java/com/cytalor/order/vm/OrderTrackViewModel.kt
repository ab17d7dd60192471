/*
 * Loads an order's location track and submits an action on the order, through OrderTrackRepository
 * and app.face.repository.OrderRepository.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.OrderRepository
import app.order.network.OrderTrackRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.OrderTrack

/**
 * 订单轨迹
 */
class OrderTrackViewModel : ViewModel() {

    private val orderTrackRepository = OrderTrackRepository()
    private val orderTrackOperationRepository = OrderRepository()


    /**
     * app, nav and base (the location channels, 1 or 0) are passed as given.
     */
    fun getOrderTrack(
        order_sn: String?,
        app: Int,
        nav: Int,
        base: Int
    ): LiveData<ApiResponse<OrderTrack?>> {
        // The track is nullable inside ApiResponse, so a successful response may still carry no
        // track.
        return orderTrackRepository.getLocationTrack(order_sn, app, nav, base)
    }

    /**
     * Sends the fixed code 7, the same as OrderListViewModel and ChildOrderListViewModel.
     */
    fun submitOrderTrackAction(orderSn: String?): LiveData<ApiResponse<String>> {
        return orderTrackOperationRepository.submitCall(7, orderSn)
    }


}
