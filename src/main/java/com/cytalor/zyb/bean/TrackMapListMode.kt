/*
 * Four read-only optional strings: an id, a time, x_y and text.
 */
package com.cytalor.zyb.bean

data class TrackMapListMode(
    val _id : String?,
    val time :String?,
    val x_y : String?,
    val text : String?
){

}
