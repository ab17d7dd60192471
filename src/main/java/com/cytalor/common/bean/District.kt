/*
 * Serializable region record like City without the nested list; changing the mutable enabled flag
 * changes equals and hashCode.
 */
package com.cytalor.common.bean

import java.io.Serializable

data class District(
    val region_id: String?,
    val parent_id: String?,
    val region_name: String?,
    val region_type: Int,
    var enabled: Boolean
) : Serializable
