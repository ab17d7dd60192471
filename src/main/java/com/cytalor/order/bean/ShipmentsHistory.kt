package com.cytalor.order.bean

import java.io.Serializable

/**
 *     desc   : 历史货源实体类
 */
data class ShipmentsHistory(
    val goods_id: String?,
    val order_id: String?,
    val mile: String?,
    val goods_weight: String?,
    val goods_volume: String?,
    val goods_type: String?,
    val start: String?,
    val end: String?,
    val goods_parameter: String?,
    val start_code: String?,
    val arrive_code: String?,
    val invoice: String?,
    val is_carpool: String?,
    val trunk_length: String?,
    val trunk_type: String?,
    val trunk_type_id: String?,
):Serializable
