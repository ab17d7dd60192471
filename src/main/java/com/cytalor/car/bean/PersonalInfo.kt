/*
 * Immutable record of one person's identity, ID card and driving details plus their vehicle's
 * details. Only person_status and car_status are non-null, so every other field must be
 * null-checked before use.
 */
package com.cytalor.car.bean

/**
 * Data class equality and copy cover all twenty-three fields, and weight and lengths stay strings.
 */
data class PersonalInfo(
        val person_status: Int,
        val person_id: String?,
        val name: String?,
        val phone: String?,
        val id_card: String?,
        val id_card_valid_time: String?,
        val id_card_address: String?,
        val id_card_authority: String?,
        val face_img: String?,
        val back_img: String?,
        val car_img: String?,
        val driving_valid_time: String?,
        val driving_code: String?,
        val car_status: Int,
        val head_img: String?,
        val car_num: String?,
        val lincense_g: String?,
        val weight: String?,
        val car_type: String?,
        val car_length: String?,
        val car_type_length: String?,
        val own_name: String?,
        val car_id: String?)
