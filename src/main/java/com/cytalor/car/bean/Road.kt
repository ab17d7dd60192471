/*
 * Mutable route entry whose distance km is kept as text.
 */
package com.cytalor.car.bean

data class Road(
        var start: String?,
        var end: String?,
        var km: String?,
        var route_type: Int
)
