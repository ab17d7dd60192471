/*
 * Shows the join-success screen. The call row is bound to the service number string, and the
 * button opens MainActivity by class name and then closes this screen. If MainActivity cannot be
 * started, a toast is shown and the screen still finishes.
 */
package com.cytalor.zyb.ui.launch

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.util.getColor as color
import app.res.id.ViewIds
import app.ui.bindCall
import app.ui.showToast
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.zyb.R

class SucceedJoinActivity : BaseActivity() {

  override val contentViewResId: Int = R.layout.app_activity_succeed_join

  override fun onStatusBarColor(): Int = color(android.R.color.white)

  override fun afterOnCreate(savedInstanceState: Bundle?) {
    this.hideTopStatusBar()

    findViewById<LinearLayout>(ViewIds.layoutCall).bindCall(R.string.common_text_service_number)

    findViewById<TextView>(ViewIds.tvBtn).setOnClickListener {
      try {
        // The class is named as a string, so a missing MainActivity fails only at runtime, in the
        // catch below.
        startActivity(Intent().apply {
          component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.MainActivity")
        })
      } catch (ex: Throwable) {
        showToast("找不到页面")
      }
      finish()
    }
  }

}
