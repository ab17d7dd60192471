/*
 * Pages through fleet users: getMotorcadeUsers sends page and pageSize, where pageSize defaults to
 * 20, to OrderApi getMotorcadeList and returns that LiveData. It sends no search filter.
 */
package app.order.network

import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.SendOrderMotorcadeUser
import app.network.HttpManager
import app.net.api.ParamMap
import app.order.api.OrderApi

class MotorcadeUserRepository {

    // 获取车队用户列表
    fun getMotorcadeUsers(
        page: Int,
        pageSize: Int = 20
    ): LiveData<ApiResponse<List<SendOrderMotorcadeUser>>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("page", page)
        paramMap.putNonEmpty("pageSize", pageSize)
        return HttpManager.createService(OrderApi::class.java).getMotorcadeList(paramMap)
    }
}
