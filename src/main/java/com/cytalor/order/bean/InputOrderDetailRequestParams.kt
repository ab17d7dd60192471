package com.cytalor.order.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * @description:订单明细
 */
data class InputOrderDetailRequestParams(
    var loadAddress: String? = null,//装车地点
    var loadContactName: String? = null,//装车姓名
    var loadContactMobile: String? = null,//装车电话
    var loadingIdCard: String? = null,//装车身份证
    var uploadAddress: String? = null,//卸车地点
    var uploadContactName: String? = null,//卸车姓名
    var uploadContactMobile: String? = null,//卸车电话
    var pickupTime: String? = null,//装车时间
    var arrivedTime: String? = null,//送达时间
    var goods: ArrayList<InputOrderDetailCargoRequestParams> = arrayListOf<InputOrderDetailCargoRequestParams>()

) : Serializable
