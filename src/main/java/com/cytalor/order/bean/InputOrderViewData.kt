/*
 * Serializable holder for order input values, with every property mutable and nullable.
 */
package com.cytalor.order.bean

import java.io.Serializable

/**
 * Each instance gets its own new empty detailList rather than null, though it can still be set to
 * null later.
 */
data class InputOrderViewData(var distance: String? = null,
                              var cargoOwner: String? = null, var insurance: String? = null,
                              var cargoValue: String? = null, var remark: String? = null,
                              var projectName: String? = null,
                              var detailList: ArrayList<InputOrderDetailViewData>? = ArrayList()) : Serializable
