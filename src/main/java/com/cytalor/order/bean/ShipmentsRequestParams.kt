package com.cytalor.order.bean

/**
 *     desc   : 发布货源的网络请求入参
 */

data class ShipmentsRequestParams(
    var gid: String? = null,//货源id
    var start: String? = null,//出发地
    var arrive: String? = null,//目的地
    var load_date_time: String? = null,//发车时间
    var goods_name: String? = null,//货名
    var goods_weight: String? = null,//货物重量
    var goods_volume: String? = null,//货物体积
    var car_need: String? = null,//用车需求
    var is_carpool: Int = 0,//是否拼车
    var invoice: Int = 0,//是否有票
    var goods_desc: String? = null,//备注
    var img: String? = null,//图片
)
