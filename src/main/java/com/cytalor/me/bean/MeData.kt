package com.cytalor.me.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson reads user_role from the JSON key user_type, so keep the annotation if the property is
 * renamed. Only cert_status 1 counts as certified.
 */
data class MeData(

    /**
     * 昵称
     */
    val nick_name: String?,

    /**
     * 姓名
     */
    val account: String?,

    /**
     * 头像
     */
    val picture: String?,

    /**
     * 判断用户是否认证  如果是 1 说明是认证成功 如果是其它的需要认证
     * 0 待认证 1 认证通过
     * 2 已提交未认证 3 被拒绝
     */
    val cert_status: Int,

    /**
     * 是否认证  2--不认证
     */
    val authentication: Int,

    /**
     * 用户角色
     */
    @SerializedName("user_type")
    val user_role: Int,
    /**
     * 司机或者货主公司名称
     */
    val company_name: String?,

    /**
     * 用户角色根据数字转换 文本
     */
    val role_name: String?,

    /**
     * 车辆认证数
     */
    val car_cert_number: Int,

    val remaining_num: String?,

    /**
     * 判断是否设置了密码  0 -- 没有密码  1-有密码
     */
    val is_password: Int,

    /**
     * 功能菜单
     */
    val menus_list: ArrayList<Menus>?
)
