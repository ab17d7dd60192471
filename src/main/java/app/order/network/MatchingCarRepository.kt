/*
 * Requests the vehicles matched to one goods source. The page and goods id go into a fresh
 * ParamMap for OrderApi getSupplyCarList, and its LiveData is returned as is.
 */
package app.order.network

import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.OrderMatchingCar
import app.network.HttpManager
import app.net.api.ParamMap
import app.order.api.OrderApi

class MatchingCarRepository {
    /**
     * 获取匹配车辆列表
     * @param page 分页参数
     * @param goodsId 货源id
     */
    fun getMatchingCars(page: Int, goodsId: String?): LiveData<ApiResponse<List<OrderMatchingCar>>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("page", page)
        paramMap.putNonEmpty("goods_id", goodsId)
        return HttpManager.createService(OrderApi::class.java).getSupplyCarList(paramMap)
    }
}
