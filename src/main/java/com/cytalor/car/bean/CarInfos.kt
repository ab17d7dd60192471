/*
 * Mutable vehicle record tied to a user id, with image fields and an audit status defaulting to
 * "1".
 */
package com.cytalor.car.bean

class CarInfos(
    var user_id: String?,
    var lincense_c: String?,
    var weight: String?,
    var car_type: String?,
    var length: String?,
    var car_owner: String?,
    var img_dlt: String?,
    var img_license_second: String?,
    var img_license_seal: String?,
    var img_yyz: String?,
    var img_transport_permit: String?,
    var system_audit_status: String = "1",
) {
    /**
     * Builds an instance with every other field null, to be filled later through the setters.
     */
    constructor() : this(null, null, null, null, null, null, null, null, null, null, null, "1")
}
