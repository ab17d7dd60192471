/*
 * Carries one location record: nullable text fields, integer authentication and callType codes,
 * and x/y coordinates as Doubles, serializable as a whole.
 */
package com.cytalor.common.bean

import java.io.Serializable

data class RealTimeLocation(
        val id: String?,
        val data_from: String?,
        val address: String?,
        val name: String?,
        val authentication: Int,
        val x: Double,
        val y: Double,
        val callType: Int
) : Serializable
