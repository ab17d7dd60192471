/*
 * Holds one car record with owner, location and status details, and is Serializable so it can
 * travel as one object.
 */
package com.cytalor.common.bean

import java.io.Serializable

/**
 * Only car_id is var; every other field is fixed at construction.
 */
data class FamiliarCar(
    var car_id: String?,

    val data_from: String?,

    val head_img: String?,

    val name: String?,

    val phone: String?,

    val lincense_c: String?,

    val lincense_g: String?,

    val car_type: String?,

    val num: String?,

    val group: Int,

    val now_location: String?,

    val now_time: String?,

    val l_x: String?,

    val l_y: String?,

    val address: String?,

    val user_type: Int,

    val weight: String?,

    val empower: Int,

    val status: Int,

    val will_stale_dated: Int,

    val star: String?
) : Serializable
