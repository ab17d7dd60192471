/*
 * Holds one wallet flow entry; every field is a nullable, mutable string.
 */
package com.cytalor.wallet.bean

data class WalletFlow(
    var time: String?,
    var type: String?,
    var amount: String?,
    var number: String?,
    var waybill_sn: String?,
    var describe: String?,
    var id: String?,
    var withdrawal_status: String?,
    var order_detail: String?
)
