/*
 * Fetches one child order's page data from the order API and returns the service's LiveData
 * directly.
 */
package app.order.network

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.order.api.OrderApi
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.ChildOrderBase

class ChildOrderBaseRepository {
    fun getChildOrderBase(orderSn: String?): LiveData<ApiResponse<ChildOrderBase>> {
        val paramMap = ParamMap().apply {
            // orderSn may be null; it is handed to putNonEmpty as is.
            putNonEmpty("order_sn", orderSn)
        }
        return HttpManager.createService(OrderApi::class.java)
            .getChildOrderPageData(paramMap)
    }
}
