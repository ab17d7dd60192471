/*
 * Carries one site of an order: load place and time, contact, distance, uploaded images and
 * location, status and goods.
 */
package com.cytalor.order.bean

/**
 * Only type, status and is_black are non-null Ints; every other field may be null.
 */
data class OrderDetailsSite(
    val load_area: String?,
    val load_address: String?,
    val load_time: String?,
    val contact_name: String?,
    val contact_mobile: String?,
    val type: Int,
    val distance: String?,
    val upload_image: List<String>?,
    val upload_location: String?,
    val upload_x_y: String?,
    val upload_time: String?,
    val remark: String?,
    val status: Int,
    val is_black: Int,
    val goods_info: List<String>?
)
