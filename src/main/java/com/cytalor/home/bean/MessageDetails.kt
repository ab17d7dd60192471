package com.cytalor.home.bean

/** One notice from /noticeDetail: its title, subtitle, time and html content. */
data class MessageDetails(
    val message_name: String? = null,
    val message_subname: String? = null,
    val time: String? = null,
    val content: String? = null
)
