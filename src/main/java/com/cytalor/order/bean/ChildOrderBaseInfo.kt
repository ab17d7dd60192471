/*
 * Holds one order's origin and destination with addresses, distance, goods name and unit, plus
 * remaining/total pairs for weight, volume and count, all as nullable strings.
 */
package com.cytalor.order.bean

data class ChildOrderBaseInfo(
        val order_sn : String?,
        val from : String?,
        val from_address : String?,
        val to : String?,
        val to_address : String?,
        val distance : String?,
        val goods_name : String?,
        val remain_weight : String?,
        val total_weight : String?,
        val remain_volume : String?,
        val total_volume : String?,
        val remain_number : String?,
        val total_number : String?,
        val unit : String?
) {

}
