package com.cytalor.common.bean

/**
 * Esign人脸识别需要的数据
 */
data class EsignFace(
    val account: String?,
    val authUrl: String?,
    val bank_number: String?,
    val certification_number: String?,
    val flowId: String?,
    val id: String?,
    val name: String?
)
