/*
 * Mutable holder for car trip details; every field can be reassigned after construction.
 */
package com.cytalor.car.bean

/**
 * With no arguments, strings start null, group starts at 1 and evaluate at 4.
 */
data class PerfectTheCarInformationRequestParams(
        var maturing_car_id: String? = null,
        var car_source_id: String? = null,
        var group: Int = 1,
        var start_address: String? = null,
        var end_address: String? = null,
        var evaluate: Int = 4,
        var remark: String? = null
)
