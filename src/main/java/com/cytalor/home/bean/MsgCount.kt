package com.cytalor.home.bean

/** /noticeIndex: how many notices are unread. */
data class MsgCount(val not_read: Int = 0)
