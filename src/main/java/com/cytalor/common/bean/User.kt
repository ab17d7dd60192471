/*
 * Holds the account profile that Gson deserializes, reading userType from the JSON key iscompany
 * and userRole from user_type. It also defines the integer codes that those two fields are
 * compared against. Each nullable extension predicate returns false for a null User. Otherwise it
 * tests userRole, or in one branch userType, against a fixed set of those codes.
 */
package com.cytalor.common.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only theFirstTime has a default value, so Kotlin callers must pass every other property; the
 * non-null Int fields hold the codes defined below or flag values.
 */
data class User(
    var theFirstTime: Boolean = true,

    var token: String?,
    var user_id: String?,
    var status: Int?,
    var account: String?,
    var company_name: String?,
    var name: String?,
    var mobile: String?,

    @SerializedName("iscompany")
    var userType: Int,      //用户类型，1企业，2车队，3C端

    @SerializedName("user_type")
    var userRole: Int,      //身份1货主 2司机 3物流公司，4集团管理员，5业务员,6调度员，7客服，8车队C端 9放货端
    var authentication: Int,// 是否需要认证 1：不需要
    var is_invoice: Int,// 下单是否需要填写发票信息 ， 0需要 ， 1不需要
    var is_sign_framework: Int,// 是否需要 签订框架
    var framework_url: String?,// 合同url
    var is_change_pwd: Int,// 如果是公司，用户 是否修改密码，如果是0表示没有修改过,1表示修改过
    var tms_user_id: String?,// tms_user_id
    var is_set_logistics_password: Int  // 是否找管理员重置过TMS的密码（如果1需要重置，0不需要，找管理员重置）
) : Serializable

/**
 * 是否允许录单
 * 如果是管理员、调度 、客服，或用户类型为放货端，则返回true
 * 其他身份返回false
 */
fun User?.isUserCanRecordOrder(): Boolean {
    return when {
        this == null -> false
        // True for userRole 4, 6 or 7, or for userType 3 whatever the role; the last test reads
        // userType, so userRole 9 with userType 1 returns false.
        userRole == ROLE_ADMINISTRATOR_TO_B
                || userRole == ROLE_DISPATCH_TO_B
                || userRole == ROLE_SERVICE_TO_B
                || userType == TYPE_THE_SHIPPER_TO_B -> true
        else -> false
    }
}

/**
 * 是否是物流公司B端用户
 * 管理员、业务员、调度、客服则为true
 * 其他身份为 false
 */
fun User?.isUserLogisticsCompanyToB(): Boolean {
    return when {
        this == null -> false
        // Unlike the record-order check, role 5 counts here and userType is never consulted.
        userRole == ROLE_ADMINISTRATOR_TO_B
                || userRole == ROLE_BUSINESS_TO_B
                || userRole == ROLE_DISPATCH_TO_B
                || userRole == ROLE_SERVICE_TO_B -> {
            true
        }
        else -> false
    }
}

fun User?.isUserToB(): Boolean {
    return when {
        this == null -> false
        // Same role set as isUserLogisticsCompanyToB plus role 9, compared on userRole only.
        userRole == ROLE_ADMINISTRATOR_TO_B
                || userRole == ROLE_BUSINESS_TO_B
                || userRole == ROLE_DISPATCH_TO_B
                || userRole == ROLE_SERVICE_TO_B
                || userRole == ROLE_THE_SHIPPER_TO_B -> true
        else -> false
    }
}

/**
 * 是否是物流公司C端用户
 */
fun User?.isUserLogisticsCompanyToC(): Boolean {
    return when {
        this == null -> false
        // Matches code 3 alone; role 8 does not qualify.
        userRole == ROLE_COMPANY_TO_C -> true
        else -> false
    }
}

/**
 * //身份1货主 2司机 3物流公司，4集团管理员，5业务员,6调度员，7客服，8车队C端 9放货端
 */
// 货主
const val ROLE_CARGO = 1
// 司机
const val ROLE_CAR_OWNER = 2
// 物流公司C端用户
const val ROLE_COMPANY_TO_C = 3
// 集团管理员
const val ROLE_ADMINISTRATOR_TO_B = 4
// 业务员
const val ROLE_BUSINESS_TO_B = 5
// 调度员
const val ROLE_DISPATCH_TO_B = 6
// 客服
const val ROLE_SERVICE_TO_B = 7
// 车队C端
const val ROLE_MOTORCADE_TO_C = 8
// 放货端
const val ROLE_THE_SHIPPER_TO_B = 9
// 未知身份
const val ROLE_UNDEFINED = 0


/**
 * 用户类型
 */

/**
 * 未知
 */
const val TYPE_UNKNOWN = 0

/**
 * 物流公司B端用户
 */
const val TYPE_COMPANY = 1

/**
 * 车队
 */
const val TYPE_MOTORCADE = 2

/**
 * 放货端
 */
const val TYPE_THE_SHIPPER_TO_B = 3
