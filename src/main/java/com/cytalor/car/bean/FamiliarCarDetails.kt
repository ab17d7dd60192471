package com.cytalor.car.bean

/**
 * String fields may be null, but the Int codes and star must have a value. Each code's meaning is
 * in the comment beside it, and every field is var, so values can change after creation.
 */
data class FamiliarCarDetails(
    var data_from: String?,
    var car_id: String?,
    var name: String?,
    var phone: String?,
    var lincense_c: String?,
    var lincense_g: String?,
    var car_type: String?,
    var head_img: String?,
    var img_ctz: String?,
    var img_xdj: String?,
    var img_cwz: String?,
    var now_time: String?,
    var l_x: String?,
    var l_y: String?,
    var address: String?,
    var start: String?,
    var end: String?,
    var km: String?,
    var group: Int,
    var evaluate: Int,
    var remark: String?,
    var num: Int,//1可发货 2不可发货
    var user_type: Int,//谁添加的的 0司机 1货主
    var personal_cert_car: Int,//车辆个人认证情况 1未认证 2通过
    var company_cert_car: Int,//车辆公司认证情况 1未认证 2通过
    var car_status: Int,//车辆当前状态 1未认证 2忙碌中 3空闲
    var status: Int,//当前状态 1审核中 2已完成 3未通过
    var empower: Int,//是否操作过 1未操作
    var weight: String?,//车辆最大装载
    var register_time: String?,//车辆注册时间
    var will_stale_dated: Int,//是否过期 1过期
    var appraise_list: MutableList<EvaluateTemplate>?,//评论模板list
    var star:Float
)
