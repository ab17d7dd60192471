/*
 * Submits a price inquiry for an order, with a price and the selected items, through
 * InquiryPriceRepository.
 */
package com.cytalor.order.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.order.network.InquiryPriceRepository
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.SelectInquiryPriceObject

/**
 * 询价
 */
class InquiryPriceViewModel : ViewModel() {

    private val inquiryPriceRepository = InquiryPriceRepository()


    /**
     * All three arguments may be null; the item list holds SelectInquiryPriceObject, the type that
     * SelectInquiryPriceObjectViewModel loads.
     */
    fun submitInquiryPrice(order_sn:String?, price:String?,selectInquiryPriceObject: ArrayList<SelectInquiryPriceObject>?): LiveData<ApiResponse<Any>> {
        return inquiryPriceRepository.submitInquiryPrice(order_sn,price,selectInquiryPriceObject)
    }

}
