/*
 * Opens the order screen on a tap by naming its class in an explicit component within the
 * application's package, passing the icon's value as the TabName extra, and shows a toast instead
 * if starting it throws.
 */
package com.cytalor.home.binder

import android.content.ComponentName
import android.content.Intent
import android.view.View
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.home.bean.OrderIcon

class OrderClickListener(private val icon: OrderIcon) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            val intent = Intent()
            intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.order.OrderActivity")
            intent.putExtra("TabName", icon.value)
            view.context.startActivity(intent)
        } catch (exception: Throwable) {
            showToast("找不到页面")
        }
    }
}
