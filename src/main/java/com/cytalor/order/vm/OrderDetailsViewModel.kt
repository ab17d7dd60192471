/*
 * Collects the order-detail screen's server calls on one OrderStatusRepository: reading details
 * and detail text, editing fields, setting quote flags, and reading status. Each method forwards
 * its arguments unchanged and returns the repository's LiveData. Several method names differ from
 * the repository methods they call, so trace a request by the repository name.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.OrderStatusRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.OrderDetails

/**
 * 运单详情
 */
class OrderDetailsViewModel : ViewModel() {

    private val orderDetailsRepository = OrderStatusRepository()


    /**
     * order_sn may be null and is passed through to getOrderDetails.
     */
    fun getOrderDetails(order_sn: String?): LiveData<ApiResponse<OrderDetails>> {
        return orderDetailsRepository.getOrderDetails(order_sn)
    }

    /**
     * flag defaults to -1 when the caller leaves it out, and goes to queryDispatch with
     * order_owner_id and type.
     */
    fun getOrderDetailByType(
        order_owner_id: Int,
        type: String?,
        flag: Int = -1
    ): LiveData<ApiResponse<String>> {
        return orderDetailsRepository.queryDispatch(order_owner_id, type, flag)
    }

    /**
     * edit_type is an Int and the other four values are nullable Strings, sent positionally to
     * submitQuote.
     */
    fun updateOrderDetail(
        order_sn: String?, edit_type: Int, context_type: String?,
        edit_key: String?, data: String?
    ): LiveData<ApiResponse<Any>> {
        return orderDetailsRepository.submitQuote(order_sn, edit_type, context_type, edit_key, data)
    }

    /**
     * isBless is an Int passed with orderSn and quoteId to updateInvoiceFlag.
     */
    fun submitOrderDetailAction(
        orderSn: String?,
        quoteId: String?,
        isBless: Int
    ): LiveData<ApiResponse<Any>> {
        return orderDetailsRepository.updateInvoiceFlag(orderSn, quoteId, isBless)
    }

    fun updateOrderDetailFields(
        order_sn: String?, order_owner_id: String?,
        type: String?, remark: String?
    ): LiveData<ApiResponse<Any>> {
        // Calls submitCargoMeasure with order_owner_id, type and remark in the three slots after
        // order_sn; modifyOrder fills the same slots with weight, volume and count.
        return orderDetailsRepository.submitCargoMeasure(order_sn, order_owner_id, type, remark)
    }

    /**
     * A split or child order's weight, volume and count (ChildOrderModifyDialog) through
     * /v2/updateOrderInfo.
     */
    fun modifyOrder(order_sn: String?, weight: String?, volume: String?, count: String?): LiveData<ApiResponse<Any>> {
        // Same repository call as updateOrderDetailFields, so each slot's meaning depends on which
        // of the two methods the caller uses.
        return orderDetailsRepository.submitCargoMeasure(order_sn, weight, volume, count)
    }

    /**
     * childOrderSn may be null alongside order_sn; both go to trackOrderEvent, and a String comes
     * back.
     */
    fun getOrderDetailText(
        order_sn: String?,
        childOrderSn: String?
    ): LiveData<ApiResponse<String>> {
        return orderDetailsRepository.trackOrderEvent(order_sn, childOrderSn)
    }

    /**
     * Calls getOrderStatus, and the payload is typed Any.
     */
    fun updateOrderStatus(order_sn: String?): LiveData<ApiResponse<Any>> {
        return orderDetailsRepository.getOrderStatus(order_sn)
    }


}
