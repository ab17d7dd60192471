package com.cytalor.order.bean

import java.io.Serializable

/**
 *     desc   : 货物备注实体类
 */

data class ShipmentsRemark(
    var remark: String? = null,
    var imgList: List<String>? = null,
):Serializable
