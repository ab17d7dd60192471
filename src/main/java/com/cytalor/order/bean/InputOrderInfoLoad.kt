/*
 * One entry in an order's load_list, pairing loadAddress and uploadAddress with contacts, plus
 * string times and goods items.
 */
package com.cytalor.order.bean

data class InputOrderInfoLoad(
    val loadAddress: String?,
    val loadContactName: String?,
    val loadContactMobile: String?,
    val uploadAddress: String?,
    val uploadContactName: String?,
    val uploadContactMobile: String?,
    val pickupTime: String?,
    val arrivedTime: String?,
    val goods: List<InputOrderInfoGoods>?,
    val loadingIdCard: String?
)
