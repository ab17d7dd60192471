/*
 * Same shape as SelectCarType: key, value and an enabled flag starting false.
 */
package com.cytalor.common.bean

data class SelectDate(
        var key: String,
        var value: String,
        var enabled: Boolean = false
)
