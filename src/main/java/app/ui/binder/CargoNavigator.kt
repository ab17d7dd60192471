/*
 * Opens cargo details by class name, using an explicit Intent built from the application context.
 * Launch failures of any kind are caught and shown as a toast rather than crashing.
 */
package app.ui.binder

import android.content.ComponentName
import android.content.Intent
import android.view.View
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.Cargo

/**
 * 抽象导航器
 */
abstract class CargoNavigator : CargoClickListener {

    fun openCargoDetails(
        view: View,
        dataModel: Cargo,
        position: Int
    ) {
        try {
            val intent = Intent()
            intent.component = ComponentName(
                BaseApplication.sApp,
                "com.cytalor.cargo.ui.CargoDetailsActivity"
            )
            // The target screen reads the id under the key "cargo_id", filled from goods_id.
            intent.putExtra("cargo_id", dataModel.goods_id)
            view.context.startActivity(intent)
        } catch (e: Throwable) {
            showToast("找不到页面")
        }
    }
}
