/*
 * Requests the whole cargo type list through OrderApi getGoodsTypeList with an empty ParamMap,
 * since getCargoTypes takes no page or filter, and returns that LiveData directly.
 */
package app.order.network

import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.SelectCargoType
import app.network.HttpManager
import app.net.api.ParamMap
import app.order.api.OrderApi

class CargoTypeRepository {

    // 获取货物类型列表
    fun getCargoTypes(): LiveData<ApiResponse<List<SelectCargoType>>> {
        val paramMap = ParamMap()
        return HttpManager.createService(OrderApi::class.java).getGoodsTypeList(paramMap)
    }
}
