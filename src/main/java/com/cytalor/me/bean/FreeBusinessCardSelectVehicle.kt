package com.cytalor.me.bean

import java.io.Serializable

// 用在车辆 选择器里的 车辆实体
data class FreeBusinessCardSelectVehicle (

    var id: String?,
    var lincense_c: String?,// 车牌号
    var car_type: String?,  // 类型
    var length: String?     // 车长
) : Serializable
