/*
 * Bundles car info with front and back licence readings, and lets each side be cleared
 * independently.
 */
package com.cytalor.car.bean

data class AddVehicleAuthRequestParams(
    var car_info: CarInfos?,
    var front_car_data: VehicleLicenseFrontData?,
    var back_car_data: VehicleLicenseBackData?
) {
    //重新识别正面
    fun restartLicenstFront() {
        front_car_data = null
    }

    fun restartLicenseBack() {
        back_car_data = null
    }
}
