/*
 * One goods item in a load's goods list; count, weight and sizes are nullable strings, not
 * numbers.
 */
package com.cytalor.order.bean

data class InputOrderInfoGoods(
    val goods_name: String?,
    val pack: String?,
    val count: String?,
    val weight: String?,
    val unit: String?,
    val longSize: String?,
    val wideSize: String?,
    val heightSize: String?,
    val specification: String?,
    val articleNumber: String?
)
