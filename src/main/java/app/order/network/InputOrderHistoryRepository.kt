/*
 * Searches order history by keyword with an explicit page and page size, and returns the OrderApi
 * getHistoryOrder LiveData.
 */
package app.order.network

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.order.api.OrderApi
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.InputOrderHistory

/**
 * 搜索订单历史数据仓库
 */
class InputOrderHistoryRepository {

    fun searchOrderHistory(keyword: String, page: Int, pageSize: Int)
            : LiveData<ApiResponse<List<InputOrderHistory>>> {
        val paramMap = ParamMap().apply {
            putNonEmpty("keyword", keyword)
            putNonEmpty("page", page)
            // Both paging values are sent as Ints under page and page_size.
            putNonEmpty("page_size", pageSize)
        }
        return HttpManager.createService(OrderApi::class.java)
            .getHistoryOrder(paramMap)
    }
}
