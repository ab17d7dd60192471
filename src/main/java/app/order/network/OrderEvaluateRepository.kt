/*
 * Pairs two requests for one waybill, both keyed by waybill_sn: getEvaluateTemplate fetches the
 * rating template, and submitEvaluate sends the filled-in entries back through evaluateOrder.
 */
package app.order.network

import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.OrderEvaluateKey
import com.cytalor.order.bean.OrderEvaluateTemplate
import app.network.HttpManager
import app.net.api.ParamMap
import app.order.api.OrderApi
import app.imagecompress.JsonUtils

/**
 * 订单评价模板和订单评价请求
 */
class OrderEvaluateRepository {
    /**
     * 获取评价模板
     * @param waybillSn 运单号
     */
    fun getEvaluateTemplate(waybillSn: String?): LiveData<ApiResponse<OrderEvaluateTemplate>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("waybill_sn", waybillSn)
        return HttpManager.createService(OrderApi::class.java).getEvaluateTemplate(paramMap)
    }

    /**
     * 提交评价
     * @param waybillSn  运单号
     * @param list  评价模块列表
     */
    fun submitEvaluate(waybillSn: String?, list: List<OrderEvaluateKey>): LiveData<ApiResponse<Any>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("waybill_sn", waybillSn)
        // JsonUtils turns the whole list into one JSON string, which is sent under evaluate_list
        // rather than as separate form fields.
        paramMap.putNonEmpty("evaluate_list", JsonUtils.instance.toJson(list))
        return HttpManager.createService(OrderApi::class.java).evaluateOrder(paramMap)
    }
}
