/*
 * Carries one route's start, end, km and price as nullable, mutable strings.
 */
package com.cytalor.car.bean

data class CooperationRoute(var start:String? ,var end:String?,var km:String?,var price:String?)
