package com.cytalor.common.bean

/**
 * Every field is nullable, so callers must handle a missing title, url or id.
 */
data class SigningSmallProgram(
        var title: String?,//小程序标题
        val content: String?,//小程序内容
        val url: String?,//跳转链接
        val img: String?,//小程序图标
        val username: String?,//原生id
        val AppId: String?,//小程序id

        )
