package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.data.face.repository.OrderRepository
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
     * begin_date, end_date and is_latest are Ints and are passed as given.
     */
    fun getOrderTrack(
        order_sn: String?,
        begin_date: Int,
        end_date: Int,
        is_latest: Int
    ): LiveData<ApiResponse<OrderTrack?>> {
        return orderTrackRepository.getLocationTrack(order_sn, begin_date, end_date, is_latest)
    }

    fun submitOrderTrackAction(orderSn: String?): LiveData<ApiResponse<String>> {
        // The same action code 7 call as the order list screens.
        return orderTrackOperationRepository.submitCall(7, orderSn)
    }


}
