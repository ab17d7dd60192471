/*
 * One route point holding time, position and text; if omitted, speed defaults to 1.0 and bearing
 * to -1.0.
 */
package com.cytalor.order.bean

data class OrderTrackRoute(
    val time: Long,
    val text: String?,
    val longitude: Double,
    val latitude: Double,
    val speed: Float = 1.0F,
    val bearing: Float = -1.0F,
    val type: String?
)
