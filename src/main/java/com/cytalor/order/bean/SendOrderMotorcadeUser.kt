/*
 * Holds one record with a required integer id and five nullable text fields; equality compares all
 * six values.
 */
package com.cytalor.order.bean

import java.io.Serializable

data class SendOrderMotorcadeUser(val id:Int
                                  ,val name:String?
                                  , val teamName:String?
                                  , val mobile:String?
                                  , val createTime:String?
                                  , val remark:String?): Serializable
