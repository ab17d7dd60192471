package com.cytalor.common.bean

import androidx.annotation.Keep

/**
 * @description:人脸识别签名信息
 */
@Keep
data class FaceSignature(
    var randomStr: String?,  //随机码
    var orderNo: String?,  //订单号
    var webankUserId: String?,
    var faceAuthSign: String?
)
