/*
 * Mutable recharge order record: string ids and title, float money, and integer type, timeout,
 * status and add_time.
 */
package com.cytalor.wallet.bean

data class RechargeInfo(
        var order_id: String?,
        var user_id: String?,
        var title: String?,
        var money: Float,
        var type: Int,
        var bill_timeout: Int,
        var status: Int,
        var add_time: Int
)
