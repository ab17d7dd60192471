/*
 * Serializable record of one order, made mostly of nullable strings plus a few non-null Int
 * fields.
 */
package com.cytalor.order.bean

import java.io.Serializable

/**
 * This is a plain class rather than a data class, so equals, hashCode and toString come from Any
 * and compare by identity. Only order_sn and waybill_sn are var and can be reassigned after
 * construction. No parameter has a default, so every argument must be passed, including the
 * non-null Ints such as self_goods and show_end_button.
 */
class Order(
    var order_sn: String?, var waybill_sn: String?, val order_type: String?,
    val order_status: String?, val order_status_str: String?, val order_tab: String?,
    val form: String?, val form_address: String?, val to: String?,
    val to_address: String?, val loader_name: String?,
    val loader_mobile: String?, val unloader_name: String?,
    val unloader_mobile: String?, val distance: String?,
    val goods_info: String?, val goods_name: String?, val car_info: String?,
    val volume: String?, val weight: String?, val load_time: String?,
    val company_name: String?, val freight_price: String?, val goods_id: String?,
    val view_count: String?,
    val order_desc: String?,
    val driver_phone: String?,
    val call_no: String?, val match_car_no:String?,
    val self_goods: Int, val source: Int, val contract_id: String?,
    val account: String?,
    val my_quote_price: String?, val mini_quote_price: String?, val quote_numbers:String?,
    val close_quote_time: String?, val show_end_button: Int, val has_insurance: Int, val buy_insurance_url: String?, val is_demolition: Int, val is_remedy: Int, val remain_weight: String?, val show_dispatch_button: Int, val external_order_id: String?, val show_dispatch_msg: String?
)  : Serializable
