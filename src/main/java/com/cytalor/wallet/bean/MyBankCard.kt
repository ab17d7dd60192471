/*
 * Serializable bank card record: owner phone and id card, bank details, card amount, and an
 * integer allow value.
 */
package com.cytalor.wallet.bean

import java.io.Serializable

data class MyBankCard(val phone: String?, val id_card: String?,val number: String?,val bank_name:String?,
                      val aid:String?,val bank_code:String?,val bank_img:String?,val cardAmount:String?, val allow:Int): Serializable
