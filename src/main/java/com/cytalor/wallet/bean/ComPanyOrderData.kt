/*
 * Serializable order record of nullable strings, with a mutable isSelect flag that tracks whether
 * it is selected.
 */
package com.cytalor.wallet.bean

import java.io.Serializable

data class ComPanyOrderData(
    var id: String?,
    var waybill_sn: String?,
    var money: String?,
    var describe: String?,
    var allow: String?,
    var remark: String?,
    var isSelect: Boolean
):Serializable
