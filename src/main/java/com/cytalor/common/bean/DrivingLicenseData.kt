/*
 * Holds driving-licence fields filled by Gson, which maps the JSON key class onto classx because
 * class is reserved in Kotlin.
 */
package com.cytalor.common.bean

import com.google.gson.annotations.SerializedName

data class DrivingLicenseData(
    val name: String?,
    val gender: String?,
    val birthday: String,
    val nationality: String,
    val id_number: String,
    val valid_period: String,
    @SerializedName("class")
    val classx: String?,        //准驾车型
    val address: String?,
    val date_of_first_issue: String?,
    var valid_period_last : String?
)
