package com.cytalor.cargo.bean

import java.io.Serializable

/**
 * Implements Serializable, so any field added here must also be serializable, including whatever
 * list backs img_json. Text fields are nullable and may be absent, while invoice, owner_id and the
 * other Int fields never hold null.
 */
data class CargoDetails(
    val add_time: String?,//发布时间
    val arrive_address: String?,//详细到达地址
    val end: String?,//到达城市
    val goods_desc: String?,//货物描述
    val goods_height: String?,//货物高度
    val goods_length: String?,//货物长度
    val goods_type: String?,//货物类型
    val goods_weight: String?,//货物重量
    val goods_width: String?,//货物宽度
    val goods_id: String?,//货物订单id
    val img_json: List<String>?,//货物图片,可能没有
    val invoice: Int,//是否需要发票
    val goods_volume: String?,//货物体积
    val is_carpool: Int,
    val load_date: String?,//装货时间
    val mile: String?,//公里数
    val mile_point: String?,
    val order_id: String?,//订单编号
    val owner_authentication: Int,
    val owner_company_authentication: Int,
    val owner_id: Int,//货主id
    val owner_mobile: String?,//货主手机号
    val owner_name: String?,//货主名称
    val owner_picture: String?,//货主头像
    val start: String?,//出发城市
    val start_address: String?,//详细装货地址
    val trunk_length: String?,//车长要求
    val trunk_type: String?,//车辆类型要求
    val data_from: String?,
    val origin: String?,//起点
    val destination: String?,//终点
    val share_desc: String?,//分享描述
    val share_title: String?,//分享标题
    val share_url: String?//分享地址
) : Serializable
