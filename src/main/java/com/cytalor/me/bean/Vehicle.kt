package com.cytalor.me.bean

/**
 * status and driver_status cannot be null; length and weight are strings, so parse before
 * comparing.
 */
data class Vehicle(
    var car_id: String?,//车辆id
    var car_info: String?,//车牌号
    var car_type: String?,//车类型
    var length: String?,//长
    var weight: String?,//可装载吨位
    var status: Int,//状态
    var driver_status: Int,//司机状态
    var lincense_c: String?,//行驶证
    var lincense_g: String?,//挂证
    var driver_name: String?,//司机名称
    var driver_mobile: String?,//司机手机号
    var img_ctz: String?,//车头组照
    var img_xdj: String?,
    var img_cwz: String?//车尾组照
)
