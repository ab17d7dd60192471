/*
 * Serializable wallet state: money amounts kept as nullable strings, alongside integer password
 * and type fields.
 */
package com.cytalor.wallet.bean

import java.io.Serializable

data class Wallet(var user_id: String?, var balance: String?,var freeze: String?,var out: String?,var password: Int,
                  var total_money: String?,var bond: String?,var type: Int): Serializable
