/*
 * Result of binding a bank card: a nullable id plus integer is_self and open_status values.
 */
package com.cytalor.wallet.bean

data class BindBankCardResult(
    val id: String?,
    val is_self: Int,
    val open_status: Int
)
