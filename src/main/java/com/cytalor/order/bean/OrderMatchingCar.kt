/*
 * Immutable record for one matched car, pairing driver contact, vehicle and location details.
 */
package com.cytalor.order.bean

/**
 * Only the four Int fields are non-null; the coordinates l_x and l_y are nullable strings.
 */
data class OrderMatchingCar(
    val uid: String?,
    val car_id: String?,
    val name: String?,
    val phone: String?,
    val head_img: String?,
    val car_type: String?,
    val now_location: String?,
    val now_time: String?,
    val l_x: String?,
    val l_y: String?,
    val address: String?,
    val personal_cert_car: Int,
    val company_cert_car: Int,
    val car_status: Int,
    val maturing: Int,
    val data_from: String?
)
