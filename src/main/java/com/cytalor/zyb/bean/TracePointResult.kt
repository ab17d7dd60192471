/*
 * Trace result for one plate license: Int status and type, location strings, optional point list.
 */
package com.cytalor.zyb.bean

data class TracePointResult(
    val status: Int,
    val plate_license: String?,
    val latest_time: String?,
    val type: Int,
    val location_from: String?,
    val location_failure_reason: String?,
    val location_status: String?,
    val location_usage: String?,
    val location_info: List<TracePoint>?
)
