package com.cytalor.me.bean

/**
 * Every field may be null, including the img list itself.
 */
data class Feedback(
    val id: String?, //反馈id
    val photo: String?,//头像
    val name: String?,//昵称
    val time: String?,//时间
    val question: String?,//问题
    val img: List<String>?,//图片路径
    val reply: String?//回复

)
