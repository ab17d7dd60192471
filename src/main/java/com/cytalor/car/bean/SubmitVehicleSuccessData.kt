package com.cytalor.car.bean

/**
 * 车辆认证信息提交结果 Success
 */
data class SubmitVehicleSuccessData(
    //待完善车辆ID
    val maturing_car_id: Int
)
