/*
 * Builds a request for one page of child orders by order number and order type, and returns the
 * OrderApi LiveData unchanged.
 */
package app.order.network

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.order.api.OrderApi
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.ChildOrder

/**
 * 子单数据仓库
 */
class ChildOrderRepository {
    // 根据订单号和订单类型加载子单列表
    fun loadChildOrders(
        orderSn: String?,
        orderType: String?,
        page: Int
    ): LiveData<ApiResponse<List<ChildOrder>>> {
        val paramMap = ParamMap().apply {
            putNonEmpty("order_sn", orderSn)
            putNonEmpty("order_type", orderType)
            // The Int page goes into the same ParamMap as the two nullable strings.
            putNonEmpty("page", page)
        }
        return HttpManager.createService(OrderApi::class.java)
            .getChildOrderList(paramMap)
    }
}
