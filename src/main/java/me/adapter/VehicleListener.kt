/*
 * Callbacks from a vehicle row: three image taps and a delete, each with the vehicle and its
 * position.
 */
package me.adapter

import android.view.View
import com.cytalor.me.bean.Vehicle

interface VehicleListener {
    fun onImgCtzClick(view: View, vehicle: Vehicle, position: Int)
    fun onImgXdjClick(view: View, vehicle: Vehicle, position: Int)
    fun onImgCwzClick(view: View, vehicle: Vehicle, position: Int)
    fun onDeleteClick(view: View, vehicle: Vehicle, position: Int)
}
