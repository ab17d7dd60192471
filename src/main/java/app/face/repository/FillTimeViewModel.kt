/*
 * Requests the expected order-taking adjustment time from AppApi.getFillTime, optionally for one
 * order, and returns the service's LiveData.
 */
package app.face.repository

import androidx.lifecycle.LiveData
import app.net.api.AppApi
import app.net.api.ParamMap
import app.network.HttpManager
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.FillTime

class FillTimeViewModel {

    /**
     *  获取期望调整接单时间
     *
     * @param orderSn 订单编号，可为空
     */
    fun getFillTime(orderSn: String? = null): LiveData<ApiResponse<FillTime>> {

        val params = ParamMap().apply {
            // orderSn defaults to null, so callers may omit it. It goes through putNonEmpty
            // unchanged.
            putNonEmpty("order_sn", orderSn)
        }

        return HttpManager.createService(AppApi::class.java).getFillTime(params)
    }
}
