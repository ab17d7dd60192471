package com.cytalor.order.bean

/**
 * Numeric values such as mile, total_weight and total_volume are nullable strings, so callers must
 * parse them and handle null.
 */
data class SelectOrder (
    val departure:String?,//	是	出发地城市
    val departure_address:String?,
    val destination:String?,//	是	目的地点
    val destination_address:String?,
    val es_user_name:String?,//	是	装货地联系人姓名
    val goods_id:String?,//	是	货物订单ID
    val goods_name:String?,//	是	货物名称
    val load_time:String?,//	是	装货时间
    val mile:String?,//	是	公里
    val order_sn:String?,//	是	订单编号
    val order_status:String?,//	是	订单状态
    val site_desc:String?,//	是	中转
    val total_volume:String?,//	是	体积
    val total_weight:String?,//	是	重量
    val user_mobile:String?,//	是	联系人电话
    val user_name:String?,//	是	联系人
    val is_cqt:Int//	是
)
