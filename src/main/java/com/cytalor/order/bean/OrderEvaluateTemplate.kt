/*
 * Holds an Int has_evaluate, a nullable list of items, and a nullable over_all item.
 */
package com.cytalor.order.bean

data class OrderEvaluateTemplate(
    var has_evaluate: Int,
    var list: List<OrderEvaluateTemplateItem>?,
    var over_all: OrderEvaluateTemplateItem?
)
