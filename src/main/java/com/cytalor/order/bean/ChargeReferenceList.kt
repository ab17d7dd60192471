/*
 * Pairs a rule name with its reference price, both nullable strings.
 */
package com.cytalor.order.bean

data class ChargeReferenceList(
    val rule_name: String?,
    val reference_price: String?
)
