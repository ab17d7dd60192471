/*
 * Validates and submits a new shipment and fetches cargo details, both through OrderApi services
 * from HttpManager. A failed check returns a fresh MutableLiveData holding one posted error.
 * Otherwise the API call's own LiveData is returned, so callers observe both cases the same way.
 */
package app.order.network

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.imagecompress.JsonUtils
import app.net.api.ParamMap
import app.network.HttpManager
import app.order.api.OrderApi
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.CargoInfo
import com.cytalor.order.bean.ShipmentsRequestParams

class ShipmentRepository {

    fun createShipment(params: ShipmentsRequestParams): LiveData<ApiResponse<Any>> {
        val result = MutableLiveData<ApiResponse<Any>>()
        // The checks run in the order start, arrive, goods_name, load_date_time. The first one
        // that is empty or null posts its message and returns, so only one error is ever
        // delivered.
        if (TextUtils.isEmpty(params.start)) {
            result.postValue(ApiResponse.error("请选择出发地"))
            return result
        }

        if (TextUtils.isEmpty(params.arrive)) {
            result.postValue(ApiResponse.error("请选择目的地"))
            return result
        }

        if (TextUtils.isEmpty(params.goods_name)) {
            result.postValue(ApiResponse.error("请填写货物名称"))
            return result
        }

        if (TextUtils.isEmpty(params.load_date_time)) {
            result.postValue(ApiResponse.error("请选择装货时间"))
            return result
        }

        val map = ParamMap().apply {
            putMapNonEmpty(JsonUtils.instance.toMap(params))
        }
        return HttpManager.createService(OrderApi::class.java).insertGoods(map)
    }

    fun getCargoInfo(goodsId: String?): LiveData<ApiResponse<CargoInfo>> {
        val map = ParamMap().apply {
            putNonEmpty("goods_id", goodsId)
        }
        return HttpManager.createService(OrderApi::class.java).modifyGoods(map)
    }


}
