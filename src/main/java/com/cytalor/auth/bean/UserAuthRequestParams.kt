package com.cytalor.auth.bean

/**
 * 用户认证请求参数
 */
data class UserAuthRequestParams (
    var name: String? = null, // 负责人姓名
    var id_card: String? = null, // 负责人身份证

    var company_name: String? = null, // 企业名称
    var address: String? = null, // 企业地址
    var business_license_img: String? = null, // 营业执照照片

    var picture: String? = null, // 照片
    var hold_id_card: String? = null, // 手持身份证照
    var face_id_card: String? = null, // 身份证正面照
    var back_id_card: String? = null, // 身份证反面照
    var business_certificate: String? = null, // 企业证明

    var user_type: Int = 8, // 用户类型
    var is_auto: String = "0", // 是否自动识别
)
