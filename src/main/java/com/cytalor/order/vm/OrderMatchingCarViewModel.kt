package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.CertificationRepository
import app.face.repository.OrderRepository
import app.order.network.MatchingCarRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CertificationState
import com.cytalor.order.bean.OrderMatchingCar

/**
 * 搜索车辆列表
 */
class OrderMatchingCarViewModel : ViewModel() {

    private val orderMatchingCarRepository = MatchingCarRepository()
    private val orderMatchingOperationRepository = OrderRepository()
    private val certificationRepository = CertificationRepository()

    fun getMatchingCars(page: Int, order_sn: String?): LiveData<ApiResponse<List<OrderMatchingCar>>> {
        return orderMatchingCarRepository.getMatchingCars(page, order_sn)
    }

    fun submitMatchingCarAction(car_id: String?, order_sn: String?, point: String?): LiveData<ApiResponse<String>> {
        // Action code 5 takes the car id, order number and point in that order. Other screens pass
        // different codes.
        return orderMatchingOperationRepository.submitCall(
            5, car_id, order_sn, point
        )
    }

    /**
     * Certification is fetched apart from the car list, and neither request waits on the other.
     */
    fun getCertificationState(): LiveData<ApiResponse<CertificationState?>> {
        return certificationRepository.fetchCertificationState()
    }

}
