/*
 * Loads paged order lists in two shapes that take the same page and order_type parameters:
 * getOrders returns full Order entries through getOrderList, and getSelectOrders returns
 * SelectOrder entries through getSelectOrderList.
 */
package app.order.network

import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.Order
import com.cytalor.order.bean.SelectOrder
import app.network.HttpManager
import app.net.api.ParamMap
import app.order.api.OrderApi

class OrderListRepository {
    /**
     * 获取订单列表
     * @param page 第几页
     * @param orderType 订单类型
     */
    fun getOrders(page: Int, orderType: String): LiveData<ApiResponse<List<Order>>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("page", page)
        // orderType is non-null here, unlike most string parameters in these repositories, so
        // every caller must supply a type.
        paramMap.putNonEmpty("order_type", orderType)
        return HttpManager.createService(OrderApi::class.java).getOrderList(paramMap)
    }

    /**
     * 获取选择订单列表
     * @param page 第几页
     * @param orderType 订单类型
     */
    fun getSelectOrders(page: Int, orderType: String): LiveData<ApiResponse<List<SelectOrder>>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("page", page)
        paramMap.putNonEmpty("order_type", orderType)
        return HttpManager.createService(OrderApi::class.java).getSelectOrderList(paramMap)
    }
}
