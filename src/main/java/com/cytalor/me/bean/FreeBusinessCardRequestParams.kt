package com.cytalor.me.bean

/**
 * 免费名片 上传请求体
 */
data class FreeBusinessCardRequestParams (
    /**姓名*/
    var name: String?=null,
    /**联系电话*/
    var mobile: String?=null,
    /**默认1  不用传*/
    var img_type:Int=1,
    /**发车地址*/
    var send_location: String? = null,

    /**发车地址*/
    var send_address: String? = null,

    /**经常发货地*/
    var usually_location: String? = null,

    // 最多三条线路
    /**车辆 多个逗号分隔*/
    var car_id: String? = null,

    /**经常线路1*/
    var usually_run_one: String? = null,

    /**经常线路2*/
    var usually_run_two: String? = null,

    /**经常线路3*/
    var usually_run_three: String? = null
)
