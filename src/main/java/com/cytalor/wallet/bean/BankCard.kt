/*
 * Holds one bank card's details and its quota limits as numeric strings, and derives the smallest
 * applicable limit from them; each derived read re-parses the strings with BigDecimal, which
 * throws NumberFormatException on non-numeric text.
 */
package com.cytalor.wallet.bean

import java.io.Serializable
import java.math.BigDecimal

data class BankCard(
    var bank_id: String?,
    var aid: String?,
    var bank_name: String?, // 中国建设银行
    var bank_code: String?,
    var bank_img: String?,
    var number: String?,
    var cardAmount: String?,
    var card_name: String?,
    var allow: Int,
    var open_status: Int,
    var monthPeopleQuota: String,
    var monthCardQuota: String,
    var yearQuota: String,
    var id_card: String,
    var singleTimeQuota: String,
): Serializable {

    /**
     * Minimum of the card monthly, per-person monthly, yearly and single-time quotas; for example
     * 5000, 3000, 10000 and 2000 give 2000.
     */
    val smallMoney: BigDecimal get() {
        var monthCardQuota = BigDecimal(this.monthCardQuota)
        if (monthCardQuota > BigDecimal(this.monthPeopleQuota)) {
            monthCardQuota = BigDecimal(monthPeopleQuota)
        }
        if (monthCardQuota > BigDecimal(yearQuota)) {
            monthCardQuota = BigDecimal(yearQuota)
        }
        if (monthCardQuota > BigDecimal(singleTimeQuota)) {
            monthCardQuota = BigDecimal(singleTimeQuota)
        }
        return monthCardQuota
    }

    /**
     * Same minimum but leaving out singleTimeQuota, so the example above gives 3000.
     */
    fun getSmallNoSingle(): BigDecimal {
        var monthCardQuota = BigDecimal(this.monthCardQuota)
        if (monthCardQuota > BigDecimal(yearQuota)) {
            monthCardQuota = BigDecimal(yearQuota)
        }
        if (monthCardQuota > BigDecimal(monthPeopleQuota)) {
            monthCardQuota = BigDecimal(monthPeopleQuota)
        }
        return monthCardQuota
    }
}
