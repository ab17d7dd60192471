/*
 * Location entry whose plate_license alone can be reassigned after construction.
 */
package com.cytalor.common.bean

data class LocationRecording(
    var plate_license:String?,
    val latest_time: String?,
    val address: String?,
    val type:Int
)
