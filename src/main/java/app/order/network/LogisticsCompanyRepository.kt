/*
 * Loads a page of logistics companies: getLogisticsCompanies puts the page and search text into a
 * new ParamMap and returns the LiveData from OrderApi getCompanyList.
 */
package app.order.network

import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.SendOrderLogisticsCompany
import app.network.HttpManager
import app.net.api.ParamMap
import app.order.api.OrderApi

class LogisticsCompanyRepository {

    // 获取物流公司列表
    fun getLogisticsCompanies(page:Int,keyWord:String?): LiveData<ApiResponse<List<SendOrderLogisticsCompany>>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("page",page)
        // The key is spelled keyWord here, unlike keyword in the cargo owner request.
        paramMap.putNonEmpty("keyWord",keyWord)
        return HttpManager.createService(OrderApi::class.java).getCompanyList(paramMap)
    }
}
