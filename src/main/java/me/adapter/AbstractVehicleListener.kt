/*
 * Supplies a default edit handler for vehicle listeners that opens the vehicle edit screen with
 * the car id.
 */
package me.adapter

import android.content.ComponentName
import android.content.Intent
import android.view.View
import com.cytalor.base.base.BaseApplication
import com.cytalor.me.bean.Vehicle
import app.ui.showToast

abstract class AbstractVehicleListener: VehicleListener {
    /***
     * 打开车辆编辑页面
     */
    open fun onEditClick2(view: View, dataModel: Vehicle, position: Int) {
        try {
            Intent(
            ).apply {
                // The target screen is named only by a string, so a missing class shows up only at
                // start time and is caught below.
                component = ComponentName(BaseApplication.sApp,"com.cytalor.me.ui.vehicle.AddVehicleActivity")
                putExtra("id",dataModel.car_id)
                view.context.startActivity(this)
            }
        }catch (e: Throwable){
            showToast("找不到页面")
        }

    }
}
