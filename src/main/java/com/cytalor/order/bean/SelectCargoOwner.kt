/*
 * Holds one cargo owner record as a Serializable data class. Every field is a nullable string
 * except the Int type and a mutable select flag, which defaults to false.
 */
package com.cytalor.order.bean

import java.io.Serializable

data class SelectCargoOwner(
    val cId: String?,
    val wlName: String?,
    val wlMobile: String?,
    val companyNameShort: String?,
    val type: Int,
    val userCId: String?,
    val isEnable: String?,
    val trueName: String?,
    val managementAddress: String?,
    val number: String?,
    val id: String?,
    val createTime: String?,
    val lastUpdateTime: String?,
    var select: Boolean = false
): Serializable
