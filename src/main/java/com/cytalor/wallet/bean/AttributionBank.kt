/*
 * Data holder for a card's bank lookup result, with nullable text fields and a required integer
 * ret_code.
 */
package com.cytalor.wallet.bean

data class AttributionBank(
    var tel: String?,
    var bankName: String?,
    var cardType: String?,
    var url: String?,
    var ret_code: Int,
    var area: String?,
    var brand: String?,
    var cardNum: String?,
    var simpleCode: String?
)
