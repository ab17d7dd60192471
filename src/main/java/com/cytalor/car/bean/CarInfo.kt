/*
 * Vehicle record of seventeen nullable strings and an integer status; only the last four fields,
 * weights and license number, are var and can be reassigned after construction.
 */
package com.cytalor.car.bean

data class CarInfo(
    val car_cert_id: String?,
    val lincense_c: String?,
    val lincense_g: String?,
    val weight: String?,
    val car_type: String?,
    val car_type_id: String?,
    val length: String?,
    val car_owner: String?,
    val img_dlt: String?,
    val img_license_second: String?,
    val img_license_seal: String?,
    val license_address: String?,
    val license_valid_time: String?,
    val status: Int,
    var car_weight: String?,
    var total_weight: String?,
    var tow_weight: String?,
    var license_number: String?,
)
