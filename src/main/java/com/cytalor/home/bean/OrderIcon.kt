/*
 * Read-only holder of a nullable url and value plus an integer red_point.
 */
package com.cytalor.home.bean

data class OrderIcon(
    val url: String?,
    val value: String?,
    val red_point: Int
)
