/*
 * Provides overridable default navigation for FamiliarCar rows: car details, certification or
 * information completion, location picking and live location. Each method builds an explicit
 * Intent to an activity named by a class string in BaseApplication.sApp's package and starts it
 * from the clicked view's context. Any Throwable is turned into a toast. The class stays abstract
 * because it doesn't implement the listener's onDetails, onLocate or onSigning, so subclasses
 * supply them.
 */
package app.car.adapter

import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.FamiliarCar
import com.cytalor.common.bean.RealTimeLocation

/** FamiliarCarActionListener实现 */
abstract class FamiliarCarActionHandler : FamiliarCarActionListener {

    open fun openCarDetails(view: View, data: FamiliarCar, position: Int) {
        try {
            Intent().apply {
                component = ComponentName(BaseApplication.sApp, "com.cytalor.car.ui.familiar.FamiliarCarDetailsActivity")
                putExtra("id", data.car_id)
                // view is non-null here, so, unlike CarSourceActionHandler, the start call is
                // never skipped.
                view.context.startActivity(this)
            }
        } catch (th: Throwable) {
            showToast("找不到页面")
        }
    }

    open fun openCertificationOrPerfect(view: View, dataModel: FamiliarCar, position: Int) {
        // Status 0 or 1 with will_stale_dated not equal to 1 opens the completion screen with
        // source 1. Any other status, or will_stale_dated 1 at any status, opens driver
        // certification with editSource 1. For example, status 1 with will_stale_dated 1 goes to
        // certification.
        if ((dataModel.status == 0 || dataModel.status == 1) && dataModel.will_stale_dated != 1) {
            try {
                Intent().apply {
                    component = ComponentName(BaseApplication.sApp, "com.cytalor.car.ui.familiar.PerfectTheCarInformationActivity")
                    putExtra("id", dataModel.car_id)
                    putExtra("source", 1)
                    view.context.startActivity(this)
                }
            } catch (th: Throwable) {
                showToast("找不到页面")
            }
        } else {
            try {
                Intent().apply {
                    component = ComponentName(BaseApplication.sApp, "com.cytalor.car.ui.certification2_4.DriverCertificationActivity")
                    putExtra("id", dataModel.car_id)
                    putExtra("editSource", 1)
                    view.context.startActivity(this)
                }
            } catch (th: Throwable) {
                showToast("找不到页面")
            }
        }
    }

    open fun openLocationPicker(view: View, dataModel: FamiliarCar, position: Int) {
        try {
            Intent().apply {
                component = ComponentName(BaseApplication.sApp, "com.cytalor.car.ui.location.GetLocationActivity")
                putExtra("KEY_TYPE", 1)
                putExtra("KEY_PLATE_LICENSE", dataModel.lincense_c)
                putExtra("KEY_MOBILE", dataModel.phone)
                view.context.startActivity(this)
            }
        } catch (th: Throwable) {
            showToast("找不到页面")
        }
    }

    open fun openRealTimeLocation(view: View, dataModel: FamiliarCar, position: Int) {
        // Both coordinates must be non-empty before anything is built, which keeps the !! below
        // from failing on null. Text that doesn't parse as a number throws inside the try and
        // shows the toast.
        if (TextUtils.isEmpty(dataModel.l_x) || TextUtils.isEmpty(dataModel.l_y)) return
        try {
            Intent().apply {
                component = ComponentName(BaseApplication.sApp, "com.cytalor.car.ui.location.RealTimeLocationActivity")
                putExtra(
                    "KEY_DATA",
                    RealTimeLocation(
                        dataModel.car_id,
                        dataModel.data_from,
                        dataModel.address ?: "",
                        dataModel.name,
                        dataModel.user_type,
                        dataModel.l_x!!.toDouble(),
                        dataModel.l_y!!.toDouble(),
                        3
                    )
                )
                view.context.startActivity(this)
            }
        } catch (th: Throwable) {
            showToast("找不到页面")
        }
    }
}
