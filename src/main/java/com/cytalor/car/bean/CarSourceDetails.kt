/*
 * Holds one car source's details as a single value: owner and contact strings, image and location
 * fields, numeric status and certification flags, plus nested road, recommended-source and
 * appraisal lists.
 */
package com.cytalor.car.bean

import com.cytalor.common.bean.CarSource

/**
 * Only car_id is var, so it alone can change after construction; every String and List field
 * accepts null, while the Int and Float fields must always be given.
 */
data class CarSourceDetails(var car_id :String?,val data_from:String?,
                            val uid:String?,val name:String?,val phone:String?,val
                            lincense_c:String?,val lincense_g:String?,val
                            weight:String?,val car_type:String?,val head_img:String?,val
                            img_ctz:String?,val img_xdj:String?,val img_cwz:String?,
                            val now_time:String?,val l_x:String?,val l_y:String?,
                            val address:String?,val user_type:String?,val
                            personal_cert_car:Int,val company_cert_car:Int,val
                            car_status:Int,val num:String?,
                            val register_time:String?,val maturing:Int,val road:List<Road>?,
                            val recommend:List<CarSource>?,val star:Float,val appraise_list:List<EvaluateTemplate>?)
