/*
 * Holds one vehicle location record: plate, update time, speed, heading, address and coordinates,
 * plus integer status and type codes and free-text fields for the fix's source, failure reason,
 * state, info and two uses.
 */
package com.cytalor.common.bean

/**
 * Speed, direction and coordinates are nullable strings, so callers must parse them and handle
 * null or malformed text.
 */
data class MultiChannelLocation(
    val status: Int,
    val plate_license: String?,             // 车牌
    val latest_time: String?,               // 更新时间
    val speed: String?,                     // 速度
    val direction: String?,                 // 角度
    val address: String?,                   // 地址
    val lng: String?,                       // 经度
    val lat: String?,                       // 纬度
    val type: Int,                          // 定位类型
    val location_from: String?,             // 定位来源
    val location_failure_reason: String?,   // 定位失败原因
    val location_status: String?,           // 定位状态
    val location_info: String?,             // 定位信息
    val location_usage_1: String?,          // 定位用途1
    val location_usage_2: String?           // 定位用途2
)
