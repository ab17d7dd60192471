/*
 * Hands call-log loading and a status query straight to two repositories it creates per instance,
 * returning their LiveData unchanged; it keeps no other state.
 */
package com.cytalor.cargo.vm

import androidx.lifecycle.LiveData
import app.data.repository.CallLogRepository
import app.face.repository.OrderRepository
import com.cytalor.base.base.BaseViewModel
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CallLog

class CallLogViewModel : BaseViewModel() {
    private val callLogRepository = CallLogRepository()
    private val orderRepository = OrderRepository()

    fun getCallLogs(type: Int): LiveData<ApiResponse<List<CallLog>>> =
            callLogRepository.getCallLogs(type)

    /**
     * The submitCall code is fixed at 6, and a null order id or source is passed through as is.
     */
    fun queryLogStatus(orderId: String?, dataFrom: String?, extra: String? = null): LiveData<ApiResponse<String>> {
        return orderRepository.submitCall(6, orderId, dataFrom, extra)
    }
}
