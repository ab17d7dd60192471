/*
 * Read-only record of a child order's identifiers, status, goods and contact details.
 */
package com.cytalor.order.bean

/**
 * The three Int flags are non-null, unlike every String field.
 */
data class ChildOrder(
    val order_sn: String?,
    val original_order_sn: String?,
    val waybill_sn: String?,
    val external_order_id: String?,
    val order_status: String?,
    val order_status_str: String?,
    val order_tab: String?,
    val goods_info: String?,
    val load_time: String?,
    val company_name: String?,
    val driver_phone: String?,
    val show_end_button: Int,
    val is_demolition: Int,
    val is_remedy: Int,
)
