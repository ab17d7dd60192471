/*
 * Immutable tracking record for one waybill, with driver details and its route points.
 */
package com.cytalor.order.bean

data class OrderTrack(
    val waybill_sn: String?,
    val driver_name: String?,
    val driver_phone: String?,
    val driver_photo: String?,
    val lincense: String?,
    val show_end_button: Int,
    val list: List<OrderTrackRoute>?
)
