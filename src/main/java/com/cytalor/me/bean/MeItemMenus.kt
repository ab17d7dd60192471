package com.cytalor.me.bean

/**
 * title has no default, so every caller must pass it.
 */
data class MeItemMenus (
    /**是否网络图标*/
    var isNetwork:Boolean = false,

    /**图标Id*/
    var iconRes:Int = 0,

    /**网络图标地址*/
    var iconUrl:String? =null,

    /**菜单名字*/
    var title:String,

    /**菜单二级标题*/
    var subTitle:String? =null,

    /**url地址*/
    var webUrl:String?=null
    )
