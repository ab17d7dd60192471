package app.res.drawable4

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.ui.showToast
import com.cytalor.base.base.BaseApplication

/*
 * 订单详情跳转入口。
 */
object OrderDetailsNavigator {
  fun openOrderDetails(orderSn: String?, context: Context) {
    // runCatching turns any failure from building or starting the Intent into the toast, including
    // the target Activity not being found.
    runCatching {
      val intent = Intent().apply {
        // The target is named by a string, so there is no compile-time link to it. The package
        // comes from BaseApplication.sApp, not from the passed context.
        component = ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.order.derails.OrderDetailsActivity")
        putExtra("order_sn", orderSn)
      }
      context.startActivity(intent)
    }.onFailure {
      showToast("找不到页面")
    }
  }
}
