/*
 * Holds the front-side vehicle license fields as mutable properties, mostly nullable strings
 * except model, engine_no and register_date.
 */
package com.cytalor.car.bean

class VehicleLicenseFrontData(
    var owner: String?,
    var model: String,
    var issue_date: String?,
    var use_character: String?,
    var engine_no: String,
    var plate_no: String?,
    var address: String?,
    var register_date: String,
    var vin: String?,
    var vehicle_type: String?
)
