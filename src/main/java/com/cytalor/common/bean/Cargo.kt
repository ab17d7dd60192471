/*
 * Immutable data class of sixteen read-only fields, thirteen nullable strings and three Int
 * fields; equals, hashCode and copy are generated from all of them.
 */
package com.cytalor.common.bean

data class Cargo(
    val goods_id: String?,
    val order_id: String?,
    val owner_name: String?,
    val owner_mobile: String?,
    val goods_type: String?,
    val is_great: Int,
    val mile: String?,
    val data_from: String?,
    val start: String?,
    val end: String?,
    val goods_parameter: String?,
    val load_date: String?,
    val add_date: String?,
    val personal_cert: Int,
    val company_cert: Int,
    val customer_picture: String?
)
