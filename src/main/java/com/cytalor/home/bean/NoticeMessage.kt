package com.cytalor.home.bean

/** A row of /noticeList; read is 1 once the notice was opened. */
data class NoticeMessage(
    val aid: String? = null,
    val logo_small: String? = null,
    val push_title: String? = null,
    val push_content: String? = null,
    val time: String? = null,
    var read: Int = 0
)
