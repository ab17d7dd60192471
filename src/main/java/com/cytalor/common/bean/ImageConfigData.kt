/*
 * Pairs each of six integer values with an optional message string.
 */
package com.cytalor.common.bean

/**
 * A plain class, so equality is by reference and no copy exists.
 */
class ImageConfigData(
    val img_cyz: Int,
    val img_cyz_msg: String?,
    val img_yyz: Int,
    val img_yyz_msg: String?,
    val img_ctz: Int,
    val img_ctz_msg: String?,
    val img_head: Int,
    val img_head_msg: String?,
    val img_road: Int,
    val img_road_msg: String?,
    val img_face: Int,
    val img_face_msg: String?

)
