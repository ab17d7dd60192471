/*
 * Callback for a tap on a selectable vehicle row, with its position.
 */
package me.adapter

import android.view.View
import com.cytalor.me.bean.FreeBusinessCardSelectVehicle

interface FreeVehicleSelectListener {
    fun onItemClick(view: View, dataModel: FreeBusinessCardSelectVehicle, position: Int)
}
