/*
 * Pairs two nullable text fields with a select flag that starts false, can change, and counts
 * toward equality.
 */
package com.cytalor.order.bean

data class SendOrderUserCar(var select: Boolean= false
                            ,val lincense_c:String?
                            ,val lincense_g:String?);
