/*
 * Groups the per-order requests: every method builds a new ParamMap, and all of them except
 * submitQuote send order_sn. Each returns the OrderApi LiveData directly and keeps no state
 * between calls. Method names do not always match the OrderApi methods they call; for example,
 * getOrderStatus calls cancelOrder. Check the called endpoint before reusing a method.
 */
package app.order.network

import androidx.lifecycle.LiveData
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.OrderDetails
import app.network.HttpManager
import app.net.api.ParamMap
import app.order.api.OrderApi

class OrderStatusRepository {

    /**
     * Sends only order_sn to the OrderApi cancelOrder method and returns its untyped response.
     */
    fun getOrderStatus(orderSn:String?): LiveData<ApiResponse<Any>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("order_sn", orderSn)
        return HttpManager.createService(OrderApi::class.java).cancelOrder(paramMap)
    }

    fun getOrderDetails(orderSn:String?): LiveData<ApiResponse<OrderDetails>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("order_sn", orderSn)
        return HttpManager.createService(OrderApi::class.java).getOrderDetail(paramMap)
    }

    // 订单事件上报
    fun trackOrderEvent(orderSn:String?,event:String?): LiveData<ApiResponse<String>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("order_sn", orderSn)
        paramMap.putNonEmpty("event", event)
        return HttpManager.createService(OrderApi::class.java).acceptOrder(paramMap)
    }


    // 确认并提交货物测量
    fun submitCargoMeasure(orderSn:String?,weight:String?,volume:String?,count:String?): LiveData<ApiResponse<Any>> {
        // weight, volume and count arrive as strings and are passed on unchanged, so any
        // formatting or unit conversion must happen before this call.
        val paramMap = ParamMap()
        paramMap.putNonEmpty("order_sn", orderSn)
        paramMap.putNonEmpty("weight", weight)
        paramMap.putNonEmpty("volume", volume)
        paramMap.putNonEmpty("count", count)
        return HttpManager.createService(OrderApi::class.java).updateOrderInfo(paramMap)

    }

    // 更新发票状态
    fun updateInvoiceFlag(orderSn:String?,quoteId:String?,isInvoice:Int): LiveData<ApiResponse<Any>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("order_sn", orderSn)
        paramMap.putNonEmpty("quote_id", quoteId)
        paramMap.putNonEmpty("is_invoice", isInvoice)
        return HttpManager.createService(OrderApi::class.java).selectQuote(paramMap)
    }

    // 提交报价
    fun submitQuote(quoteId:String?,unit:Int,unitPrice:String?,quotedPrice:String?,remark:String?): LiveData<ApiResponse<Any>> {
        val paramMap = ParamMap()
        paramMap.putNonEmpty("quote_id", quoteId)
        paramMap.putNonEmpty("unit", unit)
        paramMap.putNonEmpty("unitPrice", unitPrice)
        paramMap.putNonEmpty("quotedPrice", quotedPrice)
        paramMap.putNonEmpty("remark", remark)
        return HttpManager.createService(OrderApi::class.java).quote(paramMap)
    }

    // isDispatch 为 -1 时不上传 is_dispatch
    fun queryDispatch(type:Int,orderSn:String?,isDispatch:Int):LiveData<ApiResponse<String>>{
        val paramMap = ParamMap()
        paramMap.putNonEmpty("type", type)
        paramMap.putNonEmpty("order_sn", orderSn)
        // Every other value, including 0, is still passed on.
        if(isDispatch!=-1){
            paramMap.putNonEmpty("is_dispatch", isDispatch)
        }
        return HttpManager.createService(OrderApi::class.java).getContract(paramMap)
    }

}
