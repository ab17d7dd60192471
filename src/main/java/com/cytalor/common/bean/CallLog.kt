package com.cytalor.common.bean

/**
 * 描述　: 电话列表
 */
data class CallLog(val call_id: String?, val order_id: String?, val shipper_id: String?, val driver_id: String?,
                   val mobile: String?, val call_from: String?, val call_time: String?, val name: String?,
                   val picture: String?, val user_type: Int, val personal_cert: Int, val company_cert: Int,
                   val car_cert: Int, val info: String?, val remark: String?, val send_order: Int)
