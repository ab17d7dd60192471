/*
 * Launches location screens for a CarSourceDetails record. Each method builds an explicit Intent
 * to an activity named by a class string in BaseApplication.sApp's package and starts it from the
 * view's context. Any Throwable while building or starting the Intent, such as a missing activity
 * or a coordinate that can't be parsed, ends in a toast instead of a crash.
 */
package app.car.adapter

import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.car.bean.CarSourceDetails
import com.cytalor.common.bean.RealTimeLocation

/** 车源详情中的定位页面跳转 */
class CarSourceActionHandler : CarSourceActionContract {

    fun openLocationPicker(view: View?, dataModel: CarSourceDetails, position: Int) {
        try {
            Intent().apply {
                component = ComponentName(BaseApplication.sApp, "com.cytalor.car.ui.location.GetLocationActivity")
                putExtra("KEY_TYPE", 1)
                putExtra("KEY_PLATE_LICENSE", dataModel.lincense_c)
                putExtra("KEY_MOBILE", dataModel.phone)
                // If view or its context is null, nothing starts and no toast is shown.
                view?.context?.startActivity(this)
            }
        } catch (th: Throwable) {
            showToast("找不到页面")
        }
    }

    fun openRealTimeLocation(view: View?, dataModel: CarSourceDetails, position: Int) {
        if (TextUtils.isEmpty(dataModel.l_x) || TextUtils.isEmpty(dataModel.l_y)) return
        try {
            Intent().apply {
                component = ComponentName(BaseApplication.sApp, "com.cytalor.car.ui.location.RealTimeLocationActivity")
                putExtra(
                    "KEY_DATA",
                    RealTimeLocation(
                        dataModel.car_id ?: "",
                        dataModel.data_from ?: "",
                        dataModel.address ?: "",
                        dataModel.name ?: "",
                        dataModel.personal_cert_car,
                        dataModel.l_x?.toDouble() ?: 0.toDouble(),
                        dataModel.l_y?.toDouble() ?: 0.toDouble(),
                        1
                    )
                )
                view?.context?.startActivity(this)
            }
        } catch (th: Throwable) {
            showToast("找不到页面")
        }
    }
}
