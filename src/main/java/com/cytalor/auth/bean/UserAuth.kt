/*
 * Holds one user's authentication record as plain values, with nested image entries that pair a
 * URL with their own status code.
 */
package com.cytalor.auth.bean

/**
 * Only id_card is var and can be reassigned after construction. The integer fields cannot be null,
 * while every text and image field may be.
 */
data class UserAuth(
    val user_type: Int,
    val user_id: Int,
    val name: String?,
    var id_card: String?,
    val company_name: String?,
    val province: String?,
    val city: String?,
    val district: String?,
    val address: String?,
    val company_tel: String?,
    val business_license_img: Image?,
    val add_time: String?,
    val status: Int,
    val update_time: String?,
    val create_from: String?,//创建来源
    val truck_broker_cert_status: String?,
    val face_id_card: Image?,
    val back_id_card: Image?,
    val status_json: String?,
    val company_address: String?,//公司地址
    val business_certificate: Image?,
    val content: String?,
    val account: String?,
    val road_num: String?,//道路许可证编号
    val license_number: String?,
    val scope: String?,
    val license_address: String?,
    val credit_code: String?,
    val auth_id: Int,
    val addr: String?,
    val status_name: String?
) {
    companion object {
        /**
         * Being declared in the companion object, Image is referenced as UserAuth.Companion.Image
         * outside this class.
         */
        data class Image(
            val url: String?,
            val status: Int
        )
    }
}
