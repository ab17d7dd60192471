/*
 * Immutable quote value whose six fields are all non-null, unlike the other beans, and which is
 * not Serializable.
 */
package com.cytalor.order.bean

data class OrderDetailsMyQuote(val quote_id: String,
                               val unit: Int,
                               val type: Int,
                               val unit_price: String,
                               val quote_price: String,
                               val remark: String)
