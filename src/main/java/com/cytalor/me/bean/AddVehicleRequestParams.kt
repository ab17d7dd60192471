/*
 * Holds vehicle details and image paths as mutable nullable strings; one check reports whether the
 * required ones are filled.
 */
package com.cytalor.me.bean

import android.text.TextUtils

data class AddVehicleRequestParams(
    var lincense_c: String? = null,
    var lincense_g: String? = null,
    var car_type: String? = null,
    var length: String? = null,
    var weight: String? = null,
    var img_dlt: String? = null,
    var img_dlg: String? = null,
    var img_yyz: String? = null,
    var img_ctz: String? = null,
    var img_xdj: String? = null,
    var img_cwz: String? = null,
    var car_id: String? = null//车ID
) {

    /**
     * True only when lincense_c, car_type, length, weight, img_dlt, img_ctz, img_xdj and img_cwz
     * are all non-null and non-empty; lincense_g, img_dlg, img_yyz and car_id may stay empty.
     */
    fun checkSubmitStatus(): Boolean {
        // A null field counts as empty, and the first missing one returns false at once.
        if (TextUtils.isEmpty(lincense_c)) {
            return false
        }
        if (TextUtils.isEmpty(car_type)) {
            return false
        }

        if (TextUtils.isEmpty(length)) {
            return false
        }

        if (TextUtils.isEmpty(weight)) {
            return false
        }
        if (TextUtils.isEmpty(img_dlt)) {
            return false
        }
        if (TextUtils.isEmpty(img_ctz)) {
            return false
        }
        if (TextUtils.isEmpty(img_xdj)) {
            return false
        }

        if (TextUtils.isEmpty(img_cwz)) {
            return false
        }
        return true
    }

}
