/*
 * Mutable record describing cargo goods, route, loading dates and vehicle needs.
 */
package com.cytalor.order.bean

/**
 * All properties are var; copy() is shallow, so copies share the img list. is_carpool and invoice
 * are non-null Ints.
 */
data class CargoInfo(
    var gid: String?,
    var goods_name: String?,
    var goods_desc: String?,
    var goods_weight: String?,
    var goods_volume: String?,
    var start_address: String?,
    var arrive_address: String?,
    var is_carpool: Int,
    var invoice: Int,
    var departure: String?,
    var destination: String?,
    var start: String?,
    var arrive: String?,
    var load_date: String?,
    var load_date_time: String?,
    var car_type: String?,
    var car_need: String?,
    var volume: String?,
    var img: List<String>?
)
