/*
 * Holds one evaluation item's key, value, appraise_val, yes_num and no_num, all nullable, mutable
 * strings.
 */
package com.cytalor.order.bean

data class OrderEvaluateTemplateItem(
    var key: String?,
    var value: String?,
    var appraise_val: String?,
    var yes_num: String?,
    var no_num: String?
)
