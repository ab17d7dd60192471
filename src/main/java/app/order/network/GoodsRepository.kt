/*
 * Validates and sends a request to create, update or delete goods through OrderApi.operateGoods.
 * Every parameter after operateType defaults to null, so a delete can pass just operateType and
 * id.
 */
package app.order.network

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.api.ParamMap
import app.network.HttpManager
import app.order.api.OrderApi
import com.cytalor.common.api.ApiResponse

/**
 * 货物操作数据仓库
 */
class GoodsRepository {

    fun saveGoods(
        operateType: String,
        id: String? = null,
        goodsName: String? = null,
        weight: String? = null,
        longSize: String? = null,
        wideSize: String? = null,
        heightSize: String? = null,
        type: String? = null,
        specification: String? = null,
        articleNumber: String? = null,
    ): LiveData<ApiResponse<Any>> {

        // Returned only when a required field is empty; the network path returns the service's
        // LiveData instead.
        val result = MutableLiveData<ApiResponse<Any>>()
        // 如果不是删除操作
        if (operateType != "delete") {
            // 先判断一遍是否为空
            if (TextUtils.isEmpty(goodsName)) {
                result.postValue(ApiResponse.error("请填写货物名称"))
                return result
            }
            if (TextUtils.isEmpty(type)) {
                result.postValue(ApiResponse.error("请选择货物类型"))
                return result
            }
            // weight is only tested for emptiness, so a value such as "abc" passes and is sent.
            if (TextUtils.isEmpty(weight)) {
                result.postValue(ApiResponse.error("请填写货物重量"))
                return result
            }
            if (TextUtils.isEmpty(specification)) {
                result.postValue(ApiResponse.error("请填写型号"))
                return result
            }
        }

        val paramMap = ParamMap().apply {
            putNonEmpty("operateType", operateType)
            putNonEmpty("id", id)
            putNonEmpty("goodsName", goodsName)
            putNonEmpty("weight", weight)
            // The three size fields and articleNumber are optional and unchecked.
            putNonEmpty("longSize", longSize)
            putNonEmpty("wideSize", wideSize)
            putNonEmpty("heightSize", heightSize)
            putNonEmpty("type", type)
            putNonEmpty("specification", specification)
            putNonEmpty("articleNumber", articleNumber)
        }
        return HttpManager.createService(OrderApi::class.java)
            .operateGoods(paramMap)
    }

}
