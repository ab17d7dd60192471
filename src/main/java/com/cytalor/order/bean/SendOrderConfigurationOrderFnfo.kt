package com.cytalor.order.bean

/**
 * Weights and dates are nullable strings; parse weights before comparing them.
 */
data class SendOrderConfigurationOrderFnfo(
    val is_child_order:Int,//	是	是否子订单
    val total_weight:String?,//	是	总重量
    val remain_weight:String?,//	是	剩余重量
    val loading_date:String?,//	是	装车时间
    val unloading_date:String?//	是	卸货时间
)
