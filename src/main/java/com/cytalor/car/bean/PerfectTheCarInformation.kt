/*
 * Holds one car's group, start and end addresses, evaluate value and remark.
 */
package com.cytalor.car.bean

/**
 * All fields are val, so changing any value needs copy().
 */
data class PerfectTheCarInformation(
    val maturing_car_id: String?,
    val group: Int,
    val start_address: String?,
    val end_address: String?,
    val start_address_str: String?,
    val end_address_str: String?,
    val evaluate: Int,
    val remark: String?
)
