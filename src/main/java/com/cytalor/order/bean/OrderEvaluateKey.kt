/*
 * Pairs an id with a result; either may be null.
 */
package com.cytalor.order.bean

data class OrderEvaluateKey(
    val id: String?,
    val result: String?
)
