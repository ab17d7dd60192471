/*
 * Holds one track-record entry with plate, time fields and type.
 */
package com.cytalor.zyb.bean

data class TrackRecord(
    /* 车牌号 */
    val plate_license: String?,

    val trace_time: String?,

    /* 时间日期 */
    val search_time: String?,

    val type: Int,

)
