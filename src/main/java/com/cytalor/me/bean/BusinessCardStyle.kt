package com.cytalor.me.bean

/**
 * Unlike text, the Int fields cannot be null.
 */
data class BusinessCardStyle(
    var id: Int,            //样式 ID
    var text: String?,      //样式名称
    var iconSmall: Int,     //样式小图标
    var iconBigA: Int,      //样式大图标
    var iconBigB: Int
)
