/*
 * Groups optional LocationHandselValue entries under one mutable, optional date string.
 */
package com.cytalor.zyb.bean

data class LocationHandsel(var date : String?, val value :List<LocationHandselValue>?){

}
