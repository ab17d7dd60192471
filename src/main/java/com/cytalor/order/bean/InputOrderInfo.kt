/*
 * Order header whose nullable load_list nests InputOrderInfoLoad entries, each holding its own
 * goods list.
 */
package com.cytalor.order.bean

data class InputOrderInfo(
    val order_sn: String?,
    val shipperId: String?,
    val shipper: String?,
    val shipmentCharges: String?,
    val isMerageable: Boolean?,
    val insuranceType: String?,
    val insuredValue: String?,
    val image: String?,
    val remark: String?,
    val load_list: List<InputOrderInfoLoad>?
)
