/*
 * Holds one cargo route: start and arrival places split into province, city and district, plus
 * vehicle type and length, mileage and match counts. All fields are mutable, including the select
 * flag.
 */
package com.cytalor.home.bean

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; unset text fields
 * stay null and numeric fields stay 0.
 */
data class OkCargoRoute(
    var select: Boolean = false,
    var route_id: String? = null,
    var start: String? = null,
    var arrive: String? = null,
    var car_type: String? = null,
    var car_type_id: String? = null,
    var car_length: String? = null,
    var mile: String? = null,
    var match_num: Int = 0,
    var back_type: Int = 0,
    var start_province: String? = null,
    var start_city: String? = null,
    var start_district: String? = null,
    var arrive_province: String? = null,
    var arrive_city: String? = null,
    var arrive_district: String? = null,
    var positive_match_num:Int=0,
    var negative_match_num:Int=0,
    var start_distance: Int = 0,
    var arrive_distance: Int = 0
) : Serializable
