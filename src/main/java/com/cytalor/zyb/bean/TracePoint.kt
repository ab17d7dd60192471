/*
 * Non-null latitude and longitude pair, listed inside a trace result.
 */
package com.cytalor.zyb.bean

data class TracePoint(
    val lat: Double,
    val lng: Double
)
