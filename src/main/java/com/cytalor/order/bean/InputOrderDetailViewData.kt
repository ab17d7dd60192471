package com.cytalor.order.bean

import java.io.Serializable
import java.util.ArrayList

/**
 *
 * @description:运输订单明细页面UiData
 */
data class InputOrderDetailViewData(
    var startContactPerson: String? = null,//装车联系人
    var startContactNumber: String? = null,//装车联系电话
    var startAddress: String? = null,//装车地址
    var endContactPerson: String? = null,//卸车联系人
    var endContactNumber: String? = null,//卸车电话
    var endAddress: String? = null,//卸车地址
    var startDate: String? = null,//装车时间
    var endDate: String? = null,//预计到达时间
    var cargoList: ArrayList<InputOrderDetailCargoViewData>? = arrayListOf<InputOrderDetailCargoViewData>()//货物数组
) : Serializable
