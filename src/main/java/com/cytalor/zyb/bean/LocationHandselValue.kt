/*
 * Entry with a mutable title plus add and expire date strings.
 */
package com.cytalor.zyb.bean

data class LocationHandselValue(var title : String?, val add_date : String?, val expire_date :String?){

}
