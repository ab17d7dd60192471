/*
 * Serializable company entry whose select value defaults to 0 when it is omitted at construction.
 */
package com.cytalor.wallet.bean

import java.io.Serializable

data class CompanySelectData(
    var pay_wl_company_id: String?,
    var pay_wl_company: String?,
    var status: String?,
    var select:Int=0
):Serializable
