/*
 * Backs the dispatch screen with four independent requests: page settings by order number, user
 * lookup by phone and user type, the dispatch submission, and a reference price by order and
 * weight. Each one builds its own ParamMap and returns the OrderApi LiveData, so the class holds
 * no state and needs no call order.
 */
package app.order.network

import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.SendOrderRequestParams
import com.cytalor.order.bean.SendOrderConfiguration
import com.cytalor.order.bean.SendOrderSystemReferencePrice
import com.cytalor.order.bean.SendOrderUserStatus
import app.network.HttpManager
import app.net.api.ParamMap
import app.order.api.OrderApi
import app.imagecompress.JsonUtils

/**
 * 派单相关的网络请求
 */
class SendOrderRepository {

    /**
     * 获取派单页面所需的配置
     *
     * @param orderSn  订单号
     */
    fun getSendOrderConfig(orderSn: String?): LiveData<ApiResponse<SendOrderConfiguration>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("order_sn", orderSn)
        return HttpManager.createService(OrderApi::class.java).getDispatchPageData(paramMap)
    }

    /**
     * 根据手机号获取用户数据
     *
     * @param phone 手机号
     * @param userType 用户类型
     */
    fun getUserStatus(phone: String?, userType: Int): LiveData<ApiResponse<SendOrderUserStatus>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("phone", phone)
        // userType is sent as given, and the phone number gets no format check here.
        paramMap.putNonEmpty("user_type", userType)
        return HttpManager.createService(OrderApi::class.java).getDispatchUserInfo(paramMap)
    }

    /**
     * 发起派单请求
     * @param params 请求参数
     */
    fun submitSendOrder(params: SendOrderRequestParams): LiveData<ApiResponse<String>> {
        val paramMap = ParamMap()
        // JsonUtils converts the params object to a map instead of using per-field keys, and
        // putMapNonEmpty adds its entries. The keys sent are therefore whatever names that
        // conversion produces for the SendOrderRequestParams fields.
        paramMap.putMapNonEmpty(JsonUtils.instance.toMap(params))
        return HttpManager.createService(OrderApi::class.java).dispatchOrder(paramMap)
    }

    /**
     * 获取系统参考价
     * @param orderSn 订单号
     * @param weight 重量
     */
    fun getReferencePrice(orderSn: String?, weight: String?): LiveData<ApiResponse<SendOrderSystemReferencePrice>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("order_sn", orderSn)
        paramMap.putNonEmpty("weight", weight)
        return HttpManager.createService(OrderApi::class.java).getReferencePrice(paramMap)
    }

}
