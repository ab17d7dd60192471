/*
 * Read-only pair of non-null integer ids, driver_person_id and user_id.
 */
package com.cytalor.car.bean

data class SubmitDriverSuccessData(val driver_person_id: Int, val user_id: Int)
