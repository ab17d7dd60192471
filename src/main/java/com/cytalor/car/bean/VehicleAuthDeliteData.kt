package com.cytalor.car.bean

/**
 * 车辆添加详情 data
 */
data class VehicleAuthDeliteData(
    // 车辆ID
    val car_id: Int,
    // 所有人
    val car_owner: String?,
    // 车型
    val car_type: Int,
    // 车型名称
    val car_type_name: String?,
    // 车牌状态照片
    val img_dlt: String?,
    //盖章行驶证照片
    val img_license_seal: String?,
    //二次行驶证照片
    val img_license_second: String?,
    //从业资格证
    val img_transport_permit: String?,
    // 营业执照
    val img_yyz: String?,
    //长度
    val length: String?,
    // 车牌
    val license: String?,
    // 车辆首次行驶证状态
    val license_first_status: Int,
    //车辆盖章行驶证状态
    val license_seal_status: Int,
    // 车辆二次行驶证状态
    val license_second_status: Int,
    // 车辆审核状态
    val status: Int,
    // 从业资格证状态
    val transport_permit_status: Int,
    // 载重
    val weight: String?,
    // 营业执照状态
    val yyz_img_status: Int,
    // 审核失败原因
    val remark: String?

)
