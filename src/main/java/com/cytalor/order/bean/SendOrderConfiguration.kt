package com.cytalor.order.bean

/**
 * dispatch_list and order_info may be null; check before use.
 */
data class SendOrderConfiguration(
    val dispatch_list:List<SendOrderObject>?,//	是	发货方列表
    val is_invoice:Int,//	是	是否展示发票
    val order_info:SendOrderConfigurationOrderFnfo?//	是	订单详情
)
