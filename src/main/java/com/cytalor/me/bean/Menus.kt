/*
 * One entry of MeData.menus_list, with a nullable icon type, name and jump URL.
 */
package com.cytalor.me.bean

data class Menus(

    /**
     * 图标icon类型
     */
    val icon: String?,

    /**
     * 名称
     */
    val name: String?,

    /**
     * 跳转url
     */
    val url: String?
)
