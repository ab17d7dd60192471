/*
 * Searches the order-entry history by keyword, one page at a time, through
 * InputOrderHistoryRepository.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.InputOrderHistoryRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.InputOrderHistory

/**
 * 录单历史
 */
class InputOrderHistoryViewModel : ViewModel() {

    private val inputOrderHistoryRepository = InputOrderHistoryRepository()


    /**
     * keyword is non-null, unlike most parameters in this package; is_new_order is an Int flag
     * forwarded unchanged.
     */
    fun getInputOrderHistory(
        keyword: String,
        page: Int,
        is_new_order: Int
    ): LiveData<ApiResponse<List<InputOrderHistory>>> {
        return inputOrderHistoryRepository.searchOrderHistory(keyword, page, is_new_order)
    }

}
