/*
 * Pages the call logs of an order and submits an action on a chosen log, through CallLogRepository
 * and app.face.repository.OrderRepository.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.OrderRepository
import app.order.network.CallLogRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CallLog

/**
 * 市场🤝车辆 车辆列表
 */
class SendOrderCallLogViewModel : ViewModel() {

    private val callLogRepository = CallLogRepository()
    private val callLogOperationRepository = OrderRepository()

    /**
     * page and order_sn are forwarded unchanged to getCallLogs.
     */
    fun getCallLogs(page: Int, order_sn: String?): LiveData<ApiResponse<List<CallLog>>> {
        return callLogRepository.getCallLogs(page, order_sn)
    }

    /**
     * Sends the fixed code 6 to submitCall, with call_log_id, order_sn and price, all nullable
     * Strings.
     */
    fun submitCallLogAction(
        call_log_id: String?,
        order_sn: String?,
        price: String?
    ): LiveData<ApiResponse<String>> {
        return callLogOperationRepository.submitCall(6, call_log_id, order_sn, price)
    }


}
