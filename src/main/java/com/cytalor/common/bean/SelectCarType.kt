/*
 * Key/value option whose mutable enabled flag defaults to false; equals and hashCode include it.
 */
package com.cytalor.common.bean

data class SelectCarType(
        var key: String,
        var value: String,
        var enabled: Boolean = false
)
