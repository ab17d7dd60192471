/*
 * Holds one required integer, is_sign; no default, so every construction must supply it.
 */
package com.cytalor.order.bean

data class VerifyEmployContractResult(
    val is_sign: Int
)
