/*
 * Holds the mutable, nullable request fields for adding a bank card, with relationship defaulting
 * to 0, and two setters that each clear the other field when bank_id or api_name is chosen.
 */
package com.cytalor.wallet.bean

import android.text.TextUtils

data class AddBankCardRequestParams(
    // 持卡人姓名
    var card_name: String? = null,

    // 身份证号
    var id_card: String? = null,

    // 持卡人手机号
    var phone: String? = null,

    // 银行卡号
    var number: String? = null,

    //  bank_id 和 api_name 只能选择一种传递
    var bank_id: String? = null,

    // 归属地
    var area: String? = null,

    var api_name: String? = null,

    // 银行卡类型
    var type: String? = null,

    // 银行卡持卡人和投保人（商户）的关系
    var relationship: Int = 0
) {

    /**
     * A null or empty api_name is ignored, so whatever was set before stays. A non-empty value
     * such as "x" sets api_name and nulls bank_id.
     */
    fun setApiName(api_name : String?) {
        if (!TextUtils.isEmpty(api_name)) {
            this.api_name = api_name
            this.bank_id = null
        }
    }

    /**
     * Works the same way as setApiName: a non-empty bank_id replaces api_name with null, while a
     * null or empty one changes nothing.
     */
    fun setBankId(bank_id: String?) {
        if (!TextUtils.isEmpty(bank_id)) {
            this.bank_id = bank_id
            this.api_name = null
        }
    }
}
