/*
 * Wraps the call-record list request: getCallLogs packs the page number and goods id into a fresh
 * ParamMap and returns the LiveData from the OrderApi getGoodsCallRecord method.
 */
package app.order.network

import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CallLog
import app.network.HttpManager
import app.net.api.ParamMap
import app.order.api.OrderApi

class CallLogRepository {

    // 获取通话记录列表
    fun getCallLogs(page: Int, goodsId: String?): LiveData<ApiResponse<List<CallLog>>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("page", page)
        paramMap.putNonEmpty("goods_id", goodsId)
        return HttpManager.createService(OrderApi::class.java).getGoodsCallRecord(paramMap)
    }

}
