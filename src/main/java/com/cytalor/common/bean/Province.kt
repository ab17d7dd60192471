/*
 * Describes a serializable region with ids, a name, a type code and optional cities; only enabled
 * is mutable, so it can be toggled in place.
 */
package com.cytalor.common.bean

import java.io.Serializable

data class Province(
    val region_id: String?,
    val parent_id: String?,
    val region_name: String?,
    val region_type: Int,
    val city: List<City>?,
    var enabled: Boolean
)  : Serializable {
    /**
     * The printed text includes each nested City through the city list.
     */
    override fun toString(): String {
        return "Province(region_id=$region_id, parent_id=$parent_id, region_name=$region_name, region_type=$region_type, city=$city, enabled=$enabled)"
    }
}
