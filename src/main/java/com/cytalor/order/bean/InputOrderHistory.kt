/*
 * Nullable order summary strings plus a mutable select flag, false by default; it implements
 * Serializable.
 */
package com.cytalor.order.bean

import java.io.Serializable

data class InputOrderHistory(
    val order_id: String?,
    val distance: String?,
    val num: String?,
    val info: String?,
    val loading_address: String?,
    val unload_address:String?,
    var select: Boolean = false
) : Serializable
