/*
 * Holds one quote on an order, with team, contact, price and optional remark.
 */
package com.cytalor.order.bean

/**
 * Only select is var, so it can change after construction.
 */
data class OrderDetailsQuoteUser(
    val quote_id:String,
    val team_name: String,
    val time: String,
    val name: String,
    val phone: String,
    val quote_price: String,
    val remark: String?,
    val type: Int,

    var select:Boolean
)
