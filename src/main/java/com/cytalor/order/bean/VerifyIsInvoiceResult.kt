/*
 * Holds one required integer, is_invoice; no default, so every construction must supply it.
 */
package com.cytalor.order.bean

data class VerifyIsInvoiceResult(
    val is_invoice: Int
)
