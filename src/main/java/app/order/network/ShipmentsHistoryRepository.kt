/*
 * Loads one page of past shipments: getShipmentsHistory sends only the page number to OrderApi
 * getHistoricalDelivery and returns that LiveData unchanged.
 */
package app.order.network

import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.ShipmentsHistory
import app.network.HttpManager
import app.net.api.ParamMap
import app.order.api.OrderApi

class ShipmentsHistoryRepository {
    /**
     * 获取历史货源
     * @param page 分页
     */
    fun getShipmentsHistory(page: Int): LiveData<ApiResponse<List<ShipmentsHistory>>>{
        val paramMap = ParamMap()
        paramMap.putNonEmpty("page", page)
        return HttpManager.createService(OrderApi::class.java).getHistoricalDelivery(paramMap)
    }
}
