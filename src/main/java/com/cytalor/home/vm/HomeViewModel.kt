/*
 * Gathers the home screen's data calls. Each forwards to one of three repositories created with
 * the view model and returns that repository's LiveData unchanged. The view model holds no results
 * itself; callers observe the returned LiveData.
 */
package com.cytalor.home.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.CertificationRepository
import app.face.repository.OrderRepository
import app.home.route.repository.HomeRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CertificationState
import com.cytalor.home.bean.Home
import com.cytalor.home.bean.MsgCount

class HomeViewModel : ViewModel() {

    private val homeRepository = HomeRepository()

    private val orderRepository = OrderRepository()

    private val certificationRepository = CertificationRepository()

    fun getHome(): LiveData<ApiResponse<Home>> {
        return homeRepository.getHome()
    }

    fun getMsgCount(): LiveData<ApiResponse<MsgCount>> {
        return homeRepository.getMsgCount()
    }

    fun fetchOrderInfo(orderId: String, dataFrom: String, extra: String? = null): LiveData<ApiResponse<String>> {
        // The first argument is fixed at 2, and extra defaults to null when the caller omits it.
        return orderRepository.submitCall(2, orderId, dataFrom, extra)
    }

    fun getCertificationState(): LiveData<ApiResponse<CertificationState>> {
        return certificationRepository.fetchCertificationState()
    }
}
