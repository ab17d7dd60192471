/*
 * Gathers every input field of an order, each optional and mutable, plus its detail lines, and is
 * Serializable so it can travel as one object.
 */
package com.cytalor.order.bean

import java.io.Serializable

/**
 * load_list starts as an empty list unless a caller passes null, so details can be added right
 * away.
 */
data class InputOrderRequestParams(
        var order_sn: String? = null,        //订单号
        var shipperId: String? = null,       //ID
        var shipper: String? = null,         //落地配
        var shipmentCharges: String? = null, //落地配费用
        var isMerageable: Boolean? = null,          //定点配货
        var distance: String? = null,
        var insuranceType: String? = null,   //是否保险
        var insuredValue: String? = null,    //保险费用
        var image: String? = null,           //回单明细
        var remark: String? = null,           //备注明细
        var project_name: String? = null,
        var load_list: ArrayList<InputOrderDetailRequestParams>? = ArrayList()
) : Serializable
