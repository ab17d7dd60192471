/*
 * Mutable data class of nullable driver profile strings; only system_aduit_status has a default
 * ("1"), so every other field must be passed.
 */
package com.cytalor.car.bean

data class DriverInfo(
        var mobile: String?,
        var username: String?,
        var id_card: String?,
        var authid_face_img: String?,
        var authid_back_img: String?,
        var licence_img:String?,
        var headshot_img:String?,
        var system_aduit_status:String = "1"
)
