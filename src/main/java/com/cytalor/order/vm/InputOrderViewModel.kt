/*
 * Drives the create-order screen: it submits the order, checks and loads cached order data, loads
 * an existing order's details, requests a distance calculation and fetches fill-time data. Each
 * method returns straight from a repository, either as a synchronous Boolean or as LiveData to
 * observe, and the ViewModel keeps no state of its own.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.face.repository.FillTimeViewModel
import app.order.network.InputOrderRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.FillTime
import com.cytalor.order.bean.CalculateDistanceResult
import com.cytalor.order.bean.InputOrderCache
import com.cytalor.order.bean.InputOrderInfo
import com.cytalor.order.bean.InputOrderOperatingResult
import com.cytalor.order.bean.InputOrderRequestParams
import com.cytalor.order.bean.InputOrderViewData

/**
 * 创建订单
 */
class InputOrderViewModel : ViewModel() {

    private val inputOrderRepository = InputOrderRepository()
    /**
     * FillTimeViewModel from app.face.repository is held as a plain field, and only its
     * getFillTime is called.
     */
    private val fillTimeRepository = FillTimeViewModel()


    fun submitInputOrder(params: InputOrderRequestParams): LiveData<ApiResponse<InputOrderOperatingResult>> {
        return inputOrderRepository.submitOrder(params)
    }


    /**
     * The Boolean comes straight from hasCache(), and nothing else runs here.
     */
    fun clearInputOrderCache(): Boolean {
        return inputOrderRepository.hasCache()
    }

    /**
     * Returns the Boolean from checkParams(params, data) synchronously, unlike the LiveData calls.
     */
    fun saveInputOrderData(params: InputOrderRequestParams, data: InputOrderViewData): Boolean {
        return inputOrderRepository.checkParams(params, data)
    }

    /**
     * Synchronous check through isCacheReady(); getInputOrderCache is the LiveData call that loads
     * the cache.
     */
    fun hasInputOrderCache(): Boolean {
        return inputOrderRepository.isCacheReady()
    }


    fun getInputOrderCache(): LiveData<ApiResponse<InputOrderCache>> {
        return inputOrderRepository.loadCache()
    }


    fun getInputOrderInfo(order_sn: String): LiveData<ApiResponse<InputOrderInfo>> {
        return inputOrderRepository.getOrderDetail(order_sn)
    }

    /**
     * The points are a list of strings, forwarded unchanged.
     */
    fun calculateDistance(calculateDistanceList: ArrayList<String>): LiveData<ApiResponse<CalculateDistanceResult>> {
        return inputOrderRepository.calculateDistance(calculateDistanceList)
    }

    fun getFillTime(): LiveData<ApiResponse<FillTime>> {
        return fillTimeRepository.getFillTime()
    }


}
