/*
 * Serializable region record holding an optional mutable District list; the mutable enabled flag
 * is part of equals and hashCode, so changing it alters equality.
 */
package com.cytalor.common.bean

import java.io.Serializable

data class City(
    val region_id: String?,
    val parent_id: String?,
    val region_name: String?,
    val region_type: Int,
    val district: MutableList<District>?,
    var enabled: Boolean
) : Serializable
