/*
 * Serves the inquiry item picker: one call searches items for an order owner and cargo owner by
 * keyword, the other loads the item types, and both go through InquiryPriceObjectRepository.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.InquiryPriceObjectRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.InquiryPriceObjectType
import com.cytalor.order.bean.SelectInquiryPriceObject

/**
 * 询价选择物品
 */
class SelectInquiryPriceObjectViewModel : ViewModel() {

    private val inquiryPriceObjectRepository = InquiryPriceObjectRepository()


    /**
     * order_owner_id is an Int; cargo_owner_id, is_new_order and keyword are nullable Strings,
     * passed in that order.
     */
    fun getInquiryPriceObjects(
        order_owner_id: Int, cargo_owner_id: String?, is_new_order: String?, keyword: String?
    ): LiveData<ApiResponse<List<SelectInquiryPriceObject>>> {
        return inquiryPriceObjectRepository.getInquiryPriceObjects(
            order_owner_id, cargo_owner_id, is_new_order, keyword
        )
    }

    /**
     * Takes no filter, so the same type list comes back for every order.
     */
    fun getInquiryPriceObjectTypes(): LiveData<ApiResponse<List<InquiryPriceObjectType>>> {
        return inquiryPriceObjectRepository.getInquiryPriceObjectTypes()
    }

}
