/*
 * Wraps one read-only, non-null maturing_car_id; equality compares only it.
 */
package com.cytalor.car.bean

data class SubmitAddFamiliarCarAuthResult(val maturing_car_id: String)
