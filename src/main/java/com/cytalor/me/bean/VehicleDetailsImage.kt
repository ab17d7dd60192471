/*
 * Pairs an image url, which can be reassigned later, with an integer status.
 */
package com.cytalor.me.bean

data class VehicleDetailsImage(
    var  url: String?,
    val status: Int

)
