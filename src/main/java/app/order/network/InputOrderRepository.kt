/*
 * Supports order entry: distance lookup, order detail loading and submission go to OrderApi, while
 * a draft is kept in ObjectPrefs as two entries, the request params and the view data.
 * isCacheReady, loadCache, checkParams and hasCache treat those entries as a pair, so a draft is
 * usable only when both are present.
 */
package app.order.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.imagecompress.JsonUtils
import app.imagecompress.ObjectPrefs
import app.net.api.ParamMap
import app.network.HttpManager
import app.order.api.OrderApi
import app.order.input.isRequestParamsNotEmpty
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.CalculateDistanceResult
import com.cytalor.order.bean.InputOrderCache
import com.cytalor.order.bean.InputOrderInfo
import com.cytalor.order.bean.InputOrderOperatingResult
import com.cytalor.order.bean.InputOrderRequestParams
import com.cytalor.order.bean.InputOrderViewData

/**
 * 下单模块数据仓库
 */
class InputOrderRepository {

    fun calculateDistance(calculateDistanceList: ArrayList<String>)
            : LiveData<ApiResponse<CalculateDistanceResult>> {
        val paramMap = ParamMap().apply {
            // The whole address list is serialized into one JSON string under the single key
            // "address".
            putNonEmpty("address", JsonUtils.instance.toJson(calculateDistanceList))
        }
        return HttpManager.createService(OrderApi::class.java)
            .getDistance(paramMap)
    }

    /**
     * 判断是否有缓存
     */
    fun isCacheReady(): Boolean {
        // Both entries must exist; if only one is present, this reports false.
        return ObjectPrefs.exists(InputOrderRequestParams::class.java)
                && ObjectPrefs.exists(InputOrderViewData::class.java)
    }

    fun loadCache(): LiveData<ApiResponse<InputOrderCache>> {
        val result = MutableLiveData<ApiResponse<InputOrderCache>>()
        val params = ObjectPrefs.load(InputOrderRequestParams::class.java)
        val data = ObjectPrefs.load(InputOrderViewData::class.java)
        if (params == null || data == null) {
            // The value is set synchronously, so this must run on the main thread; if either entry
            // is missing, the result is an error.
            result.value = ApiResponse.error("没有缓存")
        } else {
            result.value = ApiResponse.success("读取成功", InputOrderCache(params, data))
        }
        return result
    }

    /**
     * 获取订单详情
     */
    fun getOrderDetail(order_sn: String): LiveData<ApiResponse<InputOrderInfo>> {
        val paramMap = ParamMap().apply {
            putNonEmpty("order_sn", order_sn)
        }
        return HttpManager.createService(OrderApi::class.java)
            .getUpdateOrderDetail(paramMap)
    }

    /**
     * 提交订单
     */
    fun submitOrder(requestParams: InputOrderRequestParams)
            : LiveData<ApiResponse<InputOrderOperatingResult>> {
        val paramMap = ParamMap().apply {
            // JsonUtils turns requestParams into a map, which is merged into the ParamMap in one
            // call.
            putMapNonEmpty(JsonUtils.instance.toMap(requestParams))
        }
        return HttpManager.createService(OrderApi::class.java)
            .createOrder(paramMap)
    }

    /**
     * 检测是否有效并保存缓存
     */
    fun checkParams(params: InputOrderRequestParams, data: InputOrderViewData): Boolean {
        // When isRequestParamsNotEmpty is false, nothing is saved and true is returned, so an
        // empty draft counts as valid.
        if (isRequestParamsNotEmpty(params)) {
            // 两份缓存都要写入，再合并结果
            val paramsSaved = ObjectPrefs.save(params, InputOrderRequestParams::class.java)
            // Separate vals make the second save run even if the first fails, unlike a
            // short-circuit &&.
            val dataSaved = ObjectPrefs.save(data, InputOrderViewData::class.java)
            return paramsSaved && dataSaved
        }
        return true
    }

    fun hasCache(): Boolean {
        // 两份缓存都要处理，再合并结果
        val paramsRemoved = ObjectPrefs.remove(InputOrderRequestParams::class.java)
        // Both removals run first; the result is true only if each one reports success.
        val dataRemoved = ObjectPrefs.remove(InputOrderViewData::class.java)
        return paramsRemoved && dataRemoved
    }

}
