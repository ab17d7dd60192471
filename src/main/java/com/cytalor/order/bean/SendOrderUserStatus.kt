/*
 * Holds one flat record of a required integer user_type, seventeen nullable text fields and a
 * nullable list of SendOrderUserCar entries. Unlike the other holders here, it is not
 * Serializable.
 */
package com.cytalor.order.bean

/**
 * Each SendOrderUserCar keeps a mutable select flag, so toggling it on an entry in car_list
 * changes what equals and hashCode return for this object too.
 */
data class SendOrderUserStatus(val user_type:Int
                               ,val driver_mobile:String?
                               ,val driver_name:String?
                               ,val lincense_c:String?
                               ,val lincense_g:String?
                               ,val car_type:String?
                               ,val car_model:String?
                               ,val length:String?
                               ,val start:String?
                               ,val end:String?
                               ,val start_address:String?
                               ,val end_address:String?
                               ,val message:String?
                               ,val motorcade_phone:String?
                               ,val motorcade_name:String?
                               ,val company_name:String?
                               ,val company_person_name:String?
                               ,val company_person_mobile:String?
                               , val car_list:List<SendOrderUserCar>?)
