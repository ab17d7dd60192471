/*
 * Fetches a page of cargo owners for selection: each getCargoOwners call builds a new ParamMap
 * with the page and search keyword, hands it to OrderApi getCargoForwardList, and returns that
 * LiveData unchanged.
 */
package app.order.network

import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.SelectCargoOwner
import app.network.HttpManager
import app.net.api.ParamMap
import app.order.api.OrderApi

class CargoOwnerRepository {

    // 获取货主列表
    fun getCargoOwners(page: Int, keyword: String?): LiveData<ApiResponse<List<SelectCargoOwner>>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("page", page)
        paramMap.putNonEmpty("keyword", keyword)
        return HttpManager.createService(OrderApi::class.java).getCargoForwardList(paramMap)
    }
}
