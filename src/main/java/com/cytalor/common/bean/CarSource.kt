package com.cytalor.common.bean

/**
 * 描述　　：车源列表实体类
 */
data class CarSource(val source_id: String?, val data_from: String?, val car_id: String?, var car_num: String?,
                     val name: String?, val phone: String?, val head_img: String?, var car_type: String?,
                     val now_time: String?, val l_x: String?, val l_y: String?, val address: String?,
                     val user_type: String?, val personal_cert_car: Int, val company_cert_car: Int,
                     val car_status: Int, var maturing: Int, val back_type: Int, var weight: String?, var star: String?)
