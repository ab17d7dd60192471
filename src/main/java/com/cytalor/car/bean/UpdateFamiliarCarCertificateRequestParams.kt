/*
 * Holds the optional fields sent when updating a car's ID card and licence details, and checks
 * them against an AddFamiliarCarAuthResult before submitting. Only the car id is always needed;
 * each photo is needed only when the result flags that document.
 */
package com.cytalor.car.bean

import android.text.TextUtils

data class UpdateFamiliarCarCertificateRequestParams(
    //车辆id
    var maturing_car_id: String? = null,
    // 身份证正面照
    var authID_face_img: String? = null,
    // 身份证反面照
    var authID_back_img: String? = null,
    //身份证有效期
    var id_card_valid_time: String? = null,
    // 身份证住址
    var id_card_address: String? = null,
    // 身份证签发机关
    var id_card_authority: String? = null,
    //行驶证照片
    var licence_img: String? = null,
    //行驶证有效期
    var driving_valid_time: String? = null,
    // 行驶证单证持证号
    var driving_code: String? = null,
    // 新行驶证盖章页照片
    var img_new_license_seal: String? = null
) {
    /**
     * Null and "" both count as empty here; a null result or empty car id fails.
     */
    fun isSubmit(result: AddFamiliarCarAuthResult?): Boolean {
        if (result == null) {
            return false
        }
        if (TextUtils.isEmpty(maturing_car_id)) {
            return false
        }
        // With id_card_will_past 0, empty ID photos still pass.
        if (result.id_card_will_past == 1 && TextUtils.isEmpty(authID_face_img)) {
            return false
        }
        if (result.id_card_will_past == 1 && TextUtils.isEmpty(authID_back_img)) {
            return false
        }

        if (result.driving_license_will_past == 1 && TextUtils.isEmpty(licence_img)) {
            return false
        }
        // A value of 1 or 3 needs the seal-page photo; 2 does not.
        if ((result.license_will_past == 1 || result.license_will_past == 3) && TextUtils.isEmpty(
                img_new_license_seal
            )
        ) {

            return false
        }

        return true
    }
}
