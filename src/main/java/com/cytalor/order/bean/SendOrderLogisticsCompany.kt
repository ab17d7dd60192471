package com.cytalor.order.bean

import java.io.Serializable

/**
 * Serializable, so added fields must be serializable too. select is the only var; toggling it
 * changes equals and hashCode.
 */
data class SendOrderLogisticsCompany(
    val create_time:String?,//	是	Create Time
    val wl_mobile:String?,//	是	物流电话
    val is_enable:String?,//	是	是否可用
    val total_count:String?,//	是	Total Count
    val wl_name:String?,//	是	物流公司名字
    val remark:String?,//	是	Remark
    val type:String?,//	是	Type
    val register_type:String?,//	是	Register Type
    val last_update_time:String?,//	是	Last Update Time
    val true_name:String?,//	是	True Name
    val user_id:String?,//	是	User Id
    val c_id:String?,//	是	公司id
    val id:String?,//	是	Id
    val user_c_id:String?,//	是	公司id
    var select:Boolean//是否选中
):Serializable
