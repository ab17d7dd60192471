package com.cytalor.order.bean

import java.io.Serializable

/**
 * @description: 货物信息
 */
data class InputOrderDetailCargoViewData(
    var cargoName: String? = null,//货物名称
    var quantity: String? = null,//货物数量
    var unit: String? = null,//货物单位
    var weight: String? = null,//货物重量
    var cargoPackage: String? = null,//包装
    var cargoSize: String? = null,//货物尺寸
    var model: String? = null,//货物型号
    var deviceNumber: String? = null //设备编号
) : Serializable
