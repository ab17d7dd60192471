/*
 * Opens car-source screens by class name. Each method builds an explicit Intent from the
 * application context (BaseApplication.sApp) and an activity class string, adds extras read from
 * the CarSource, and starts it from the clicked view's context. The target is only a string, so a
 * missing activity shows up at runtime, where it is caught and shown as a toast. Only
 * navigateToDetails is open to overriding.
 */
package app.ui.binder

import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.CarSource
import com.cytalor.common.bean.RealTimeLocation

/**
 * 抽象导航器
 */
abstract class CarSourceNavigator : CarSourceClickListener {

    open fun navigateToDetails(
        view: View,
        dataModel: CarSource,
        position: Int
    ) {
        // The try wraps both building and launching the intent. Any Throwable, such as
        // ActivityNotFoundException for an unregistered class, becomes the page-not-found toast.
        try {
            val intent = Intent()
            intent.component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.car.ui.source.CarSourceDetailsActivity"
            )
            intent.putExtra("id", dataModel.source_id)
            intent.putExtra("mobile", dataModel.phone)
            view.context.startActivity(intent)
        } catch (e: Throwable) {
            showToast("找不到页面")
        }
    }

    fun navigateToLocation(
        view: View,
        dataModel: CarSource,
        position: Int
    ) {
        try {
            val intent = Intent()
            intent.component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.car.ui.location.GetLocationActivity"
            )
            intent.putExtra("KEY_TYPE", 1)
            intent.putExtra("KEY_PLATE_LICENSE", dataModel.car_num)
            intent.putExtra("KEY_MOBILE", dataModel.phone)
            view.context.startActivity(intent)
        } catch (e: Throwable) {
            showToast("找不到页面")
        }
    }

    fun navigateToRealTimeLocation(
        view: View,
        dataModel: CarSource,
        position: Int
    ) {
        // Both coordinates must be non-null and non-empty. Otherwise the method returns without
        // any feedback to the user.
        if (!TextUtils.isEmpty(dataModel.l_x) && !TextUtils.isEmpty(dataModel.l_y)) {
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.car.ui.location.RealTimeLocationActivity"
                )
                intent.putExtra(
                    "KEY_DATA", RealTimeLocation(
                        dataModel.source_id,
                        dataModel.data_from,
                        dataModel.address,
                        dataModel.name,
                        dataModel.personal_cert_car,
                        (dataModel.l_x ?: "0").toDouble(),
                        (dataModel.l_y ?: "0").toDouble(),
                        1
                    )
                )
                view.context.startActivity(intent)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
    }
}
