package com.cytalor.common.bean

// 司机信息实名认证

data class DrivingAuthDeliteData(

    val driver_person_id: String?,
    val user_id : String?,
    val username : String?,                 //真实姓名
    val mobile: String?,
    val auth_id : String?,                  // 身份证号码
    val authid_face_img : String?,          // 身份证正面照地址
    val authid_back_img : String?,          // 身份证反面照
    val licence_img : String?,              //行驶证照片
    val headshot_img: String?,              //驾车证 照片
    val authid_face_image_status: Int,      // 身份证正面状态
    val authid_back_image_status: Int,      // 反面状态
    val license_image_status: Int,          // 行驶证状态
    val headshot_image_status: Int,         // 驾车证状态
    val status: Int,
    val remark: String?,



    )
