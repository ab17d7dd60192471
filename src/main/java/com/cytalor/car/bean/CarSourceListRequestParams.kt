package com.cytalor.car.bean

/**
 * @desc 车源列表
 */
data class CarSourceListRequestParams(
    var start: String? = null,//起点
    var end: String? = null,//终点
    var car_type: String? = null,//(车型)
    var length: String? = null,//车长
    var address: String? = null,//当前定位详细地址
    var lat: String? = null,//当前定位y
    var lng: String? = null,//当前定位x

    var km: String? = null,// (公里数)
    var phone: String? = null,//手机号
    var route_type: String? = null //路线类型
)
