/*
 * Mutable, serializable record of one cargo line in an order form, plus a validator over a list of
 * such records that stops at the first missing required field and shows a toast for it. The
 * validator reads only the list passed in, not the receiver's own fields, and checks only name,
 * count, unit and weight.
 */
package com.cytalor.order.bean

import android.text.TextUtils
import app.ui.showToast
import java.io.Serializable

data class InputOrderDetailCargoRequestParams(
    //货物名称
    var goods_name : String? = null,

    var count : String? = null,

    var weight : String? = null,

    //单位
    var unit : String? = null,

    var pack : String? = null,

    //体积的 length
    var longSize : String? = null,

    var wideSize : String? = null,

    var heightSize : String? = null,

    //规格
    var specification : String? = null,

    //商品编号
    var articleNumber : String? = null

): Serializable {
    //检测货物数据是否输入完整
    fun checkCargoDataInputComplete(requestParamsList : ArrayList<InputOrderDetailCargoRequestParams>) : Boolean {
        // Numbering in the prompt is 1-based, so the second entry's message begins with 货物2.
        for ((i, cargo) in requestParamsList.withIndex()) {
            val hint = "货物" + (i + 1)
            if (TextUtils.isEmpty(cargo.goods_name)) {
                showToast("${hint}请填写货物名称")
                return false
            }

            if (TextUtils.isEmpty(cargo.count)) {
                showToast("${hint}请填写数量")
                return false
            }

            if (TextUtils.isEmpty(cargo.unit)) {
                showToast("${hint}请选择单位")
                return false
            }

            if (TextUtils.isEmpty(cargo.weight)) {
                showToast("${hint}请选择重量")
                return false
            }
        }

        // An empty list passes the check.
        return true
    }
}
