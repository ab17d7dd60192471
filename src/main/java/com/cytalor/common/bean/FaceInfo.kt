package com.cytalor.common.bean

import androidx.annotation.Keep

/**
 * @description:人脸识别登录信息
 */
@Keep
data class FaceInfo(
    var appId: String?,   //app_id
    var name: String?,  //姓名
    var id: String?,
    var account: String?,
    var certification_number: Int,
    var bank_number: Int
)
