/*
 * Fetches one page of selectable goods from OrderApi.getGoodsList and returns that LiveData.
 */
package app.order.network

import androidx.lifecycle.LiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.order.api.OrderApi
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.InputOrderSelectCargo

/**
 * 下单（选择货物）数据仓库
 */
class SelectCargoRepository {

    fun listSelectCargo(page: Int): LiveData<ApiResponse<List<InputOrderSelectCargo>>> {
        val paramMap = ParamMap().apply {
            // The page number is the only request parameter.
            putNonEmpty("page", page)
        }
        return HttpManager.createService(OrderApi::class.java)
            .getGoodsList(paramMap)
    }
}
