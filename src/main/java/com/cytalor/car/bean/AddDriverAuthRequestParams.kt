/*
 * Holds the mutable driver-authentication payload of driver info, licence recognition and both ID
 * card sides, all nullable; each reset method nulls one recognition result and keeps the others.
 */
package com.cytalor.car.bean

import com.cytalor.common.bean.DrivingLicenseData
import com.cytalor.common.bean.IDCardAuthData

/**
 * @description 司机认证请求参数
 */
data class AddDriverAuthRequestParams(
    /**
     * 司机基本信息
     */
    var driver_info: DriverInfo?,
    /**
     * 识别信息
     */
    var driving_catch_data: DrivingLicenseData?,
    /**
     *身份证人像面识别
     */
    var front_id_card_data: IDCardAuthData?,
    /**
     *身份证国徽面识别
     */
    var back_id_card_data: IDCardAuthData?

) {


    /**
     *重置驾驶证
     */
    fun restartDriverLicense() {
        // Only the licence result is cleared; driver info stays set.
        driving_catch_data = null
    }

    /**
     *重制国徽面
     */
    fun restartIdcarBack() {
        // The emblem side alone is cleared; the portrait side is kept.
        back_id_card_data = null
    }

    /**
     *重新人像面
     */
    fun restartIdcardFace() {
        front_id_card_data = null
    }
}
