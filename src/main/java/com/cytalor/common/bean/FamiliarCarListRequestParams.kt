/*
 * Collects optional filters for a car list request, all null by default; two methods each reset
 * one group of filters.
 */
package com.cytalor.common.bean

data class FamiliarCarListRequestParams(
    var phone: String? = null,
    var name: String? = null,
    var address: String? = null,
    var car_type: String? = null,
    var length: String? = null,
    var km: String? = null,
    var lat: String? = null,
    var lng: String? = null,
    var type: Int = 0
) {
    /**
     * Phone, name and type keep their values.
     */
    fun clearCarAndAddress() {
        address = null
        car_type = null
        length = null
        km = null
        lat = null
        lng = null
    }

    /**
     * Type and the location and vehicle filters keep their values.
     */
    fun clearPhoneAndName() {
        phone = null
        name = null
    }
}
