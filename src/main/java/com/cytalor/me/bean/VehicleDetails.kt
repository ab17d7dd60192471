/*
 * Holds one vehicle's data as a value object, with six nested VehicleDetailsImage entries
 * alongside its text fields.
 */
package com.cytalor.me.bean

/**
 * Every text and image field may be null, so readers must check them; only status and
 * driver_status are always present Ints.
 */
data class VehicleDetails(
    val car_id: String?,
    val car_info: String?,
    val car_type: String?,
    val car_type_id: String?,
    val length: String?,
    val weight: String?,
    val status: Int,
    val driver_status: Int,
    val lincense_c: String?,
    val lincense_g: String?,
    val driver_name: String?,
    val driver_mobile: String?,
    val img_dlt: VehicleDetailsImage?,
    val img_dlg: VehicleDetailsImage?,
    val img_ctz: VehicleDetailsImage?,
    val img_xdj: VehicleDetailsImage?,
    val img_cwz: VehicleDetailsImage?,
    val img_yyz: VehicleDetailsImage?
)
