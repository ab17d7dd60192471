/*
 * Holds a flat set of nullable string fields, one for each value of a person's identity and
 * driving details and a vehicle's licence details, including uploaded image references. The
 * isSubmit property gates submission by requiring a fixed subset of these fields to be non-empty.
 * resetCarInfo clears the vehicle group and resetPersonalInfo clears the personal group, so either
 * group can be re-entered while the other stays filled.
 */
package com.cytalor.car.bean

import android.text.TextUtils

data class AddFamiliarCarAuthRequestParams(
    var maturing_car_id: String? = null,
    var name: String? = null,
    var id_card: String? = null,
    var mobile: String? = null,
    var id_card_valid_time: String? = null,
    var id_card_address: String? = null,
    var id_card_authority: String? = null,
    var authID_face_img: String? = null,
    var authID_back_img: String? = null,
    var licence_img: String? = null,
    var driving_valid_time: String? = null,
    var driving_code: String? = null,
    var lincense_c: String? = null,
    var lincense_g: String? = null,
    var weight: String? = null,
    var car_type: String? = null,
    var length: String? = null,
    var car_owner: String? = null,
    var img_dlt: String? = null,
    var img_license_second: String? = null,
    var img_license_seal: String? = null,
    var license_valid_time: String? = null,
    var license_address: String? = null,
    var car_weight: String? = null,
    var total_weight: String? = null,
    var tow_weight: String? = null,
    var license_number: String? = null,
) {
    /**
     * Computed on each read. It returns false at the first of thirteen required fields that is
     * null or "". A value of " " counts as filled, because TextUtils.isEmpty does not trim.
     */
    val isSubmit: Boolean get() {

        if (TextUtils.isEmpty(name)) {
            return false
        }
        if (TextUtils.isEmpty(id_card)) {
            return false
        }
        if (TextUtils.isEmpty(mobile)) {
            return false
        }
        if (TextUtils.isEmpty(lincense_c)) {
            return false
        }
        if (TextUtils.isEmpty(weight)) {
            return false
        }
        if (TextUtils.isEmpty(car_type)) {
            return false
        }
        if (TextUtils.isEmpty(length)) {
            return false
        }
        if (TextUtils.isEmpty(car_owner)) {
            return false
        }
        if (TextUtils.isEmpty(authID_face_img)) {
            return false
        }
        if (TextUtils.isEmpty(authID_back_img)) {
            return false
        }
        if (TextUtils.isEmpty(licence_img)) {
            return false
        }
        if (TextUtils.isEmpty(img_dlt)) {
            return false
        }
        // All twelve earlier checks passed, so the result rests on this last required image alone.
        return !TextUtils.isEmpty(img_license_second)
    }

    /**
     * maturing_car_id, car_weight, total_weight, tow_weight and license_number are not cleared
     * here. Because required car fields become null, isSubmit reads false afterwards.
     */
    fun resetCarInfo() {
        lincense_c = null
        lincense_g = null
        weight = null
        car_type = null
        length = null
        car_owner = null
        img_dlt = null
        img_license_second = null
        img_license_seal = null
        license_valid_time = null
        license_address = null
    }

    /**
     * maturing_car_id and every vehicle field survive this reset. Since name becomes null,
     * isSubmit is false until the personal fields are filled again.
     */
    fun resetPersonalInfo() {
        name = null
        id_card = null
        mobile = null
        id_card_valid_time = null
        id_card_address = null
        id_card_authority = null
        authID_face_img = null
        authID_back_img = null
        licence_img = null
        driving_valid_time = null
        driving_code = null
    }
}
