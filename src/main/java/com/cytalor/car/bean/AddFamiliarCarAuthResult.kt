/*
 * Carries one driver-and-vehicle authentication record as nullable strings plus five Int status
 * fields; the Ints are non-null, so a missing one cannot be stored as null.
 */
package com.cytalor.car.bean

/**
 * As a data class, equality, hashCode and copy cover every field; car_weight, total_weight,
 * tow_weight and license_number are var, so changing them alters the hashCode of an instance
 * already held in a hash set.
 */
data class AddFamiliarCarAuthResult(
    val maturing_car_id: String?,
    val name: String?,
    val id_card: String?,
    val mobile: String?,//驾驶员电话
    val lincense_c: String?,//C1:小车
    val lincense_g: String?,//A2:大车
    val weight: String?,
    val car_type: String?,
    val car_type_id: String?,
    val length: String?,
    val car_owner: String?,
    val authID_face_img: String?,
    val authID_back_img: String?,
    val licence_img: String?,
    val img_dlt: String?,
    val id_card_valid_time: String?,
    val id_card_address: String?,
    val id_card_authority: String?,
    val driving_valid_time: String?,
    val driving_code: String?,
    val img_license_second: String?,
    var car_weight: String?,
    var total_weight: String?,
    var tow_weight: String?,
    var license_number: String?,
    val img_license_seal: String?,
    val img_new_license_seal: String?,
    val license_valid_time: String?,
    val license_address: String?,
    val driver_cert_status: Int,
    val car_cert_status: Int,
    val id_card_will_past: Int,
    val driving_license_will_past: Int,
    val license_will_past: Int
)
