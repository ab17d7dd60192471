/*
 * Serves the inquiry-target picker with two independent requests that share no state:
 * getInquiryPriceObjects loads a filtered page of targets through getEnquiryList, and
 * getInquiryPriceObjectTypes loads the group list through getAppGroupNames.
 */
package app.order.network

import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.InquiryPriceObjectType
import com.cytalor.order.bean.SelectInquiryPriceObject
import app.network.HttpManager
import app.net.api.ParamMap
import app.order.api.OrderApi

class InquiryPriceObjectRepository {
    // 获取询价对象列表
    fun getInquiryPriceObjects(page: Int, keyword: String?, groupType: String?, groupId: String?,pageSize:Int=20): LiveData<ApiResponse<List<SelectInquiryPriceObject>>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("page", page)
        paramMap.putNonEmpty("keyword", keyword)
        paramMap.putNonEmpty("groupType", groupType)
        paramMap.putNonEmpty("groupId", groupId)
        paramMap.putNonEmpty("pageSize", pageSize)
        return HttpManager.createService(OrderApi::class.java).getEnquiryList(paramMap)
    }

    // 获取询价对象分组
    fun getInquiryPriceObjectTypes(): LiveData<ApiResponse<List<InquiryPriceObjectType>>>{
        val paramMap = ParamMap()
        return HttpManager.createService(OrderApi::class.java).getAppGroupNames(paramMap)
    }

}
