/*
 * Submits a multi-item inquiry after local checks: submitInquiryPrice returns either a local
 * LiveData that holds an error or the LiveData from OrderApi addEnquiry.
 */
package app.order.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.SelectInquiryPriceObject
import app.network.HttpManager
import app.net.api.ParamMap
import app.order.api.OrderApi
import app.imagecompress.JsonUtils

/**
 * 询价详情相关请求
 */
class InquiryPriceRepository {

    /**
     * 多物品询价
     *
     * @param orderSn 订单号
     * @param endTime 报价截止时间
     * @param enquiryList 询价对象列表
     */
    fun submitInquiryPrice(orderSn: String?, endTime: String?, enquiryList: ArrayList<SelectInquiryPriceObject>?): LiveData<ApiResponse<Any>> {
        val result = MutableLiveData<ApiResponse<Any>>()

        // 同步参数校验
        if (enquiryList.isNullOrEmpty()) {
            // postValue, unlike setValue, may be called from a background thread, and the error
            // becomes the latest value of the returned LiveData.
            result.postValue(ApiResponse.error("请选择询价对象"))
            return result
        }
        if (endTime.isNullOrEmpty()) {
            result.postValue(ApiResponse.error("请选择询价截止时间"))
            return result
        }

        // 参数校验通过，发起网络请求
        val paramMap = ParamMap()
        paramMap.putNonEmpty("orderSn", orderSn)
        paramMap.putNonEmpty("endTime", endTime)
        // The whole list goes out as one JSON string under enquiryList rather than as separate
        // fields.
        paramMap.putNonEmpty("enquiryList", JsonUtils.instance.toJson(enquiryList))
        return HttpManager.createService(OrderApi::class.java).addEnquiry(paramMap)
    }
}
