/*
 * Fetches the order tab list with an empty ParamMap through OrderApi getOrderTab. The class
 * extends TitleBarBase, but getOrderTabs uses nothing from it.
 */
package app.order.network

import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.OrderTab
import app.network.HttpManager
import app.net.api.ParamMap
import app.order.api.OrderApi
import app.module.base.ui.TitleBarBase

class OrderTabRepository: TitleBarBase() {
    /**
     * 获取我的订单TabList
     */
    fun getOrderTabs(): LiveData<ApiResponse<List<OrderTab>>> {
        val paramMap = ParamMap()
        return HttpManager.createService(OrderApi::class.java).getOrderTab(paramMap)
    }

}
