/*
 * Holds one device's id, name and login time, each nullable.
 */
package com.cytalor.me.bean

data class AccountBindDevice(
    val device_id: String?,
    val device_name: String?,
    val login_time: String?
)
