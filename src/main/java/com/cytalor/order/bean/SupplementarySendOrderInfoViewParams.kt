package com.cytalor.order.bean

import java.io.Serializable

/**
 * 补发货源
 */
data class SupplementarySendOrderInfoViewParams(
    val loadName: String? = null,
    val loadPhone: String? = null,
    val loadLocation: String? = null,
    val loadAddress: String? = null,

    val unloadName: String? = null,
    val unloadPhone: String? = null,
    val unloadLocation: String? = null,
    val unloadAddress: String? = null
): Serializable
