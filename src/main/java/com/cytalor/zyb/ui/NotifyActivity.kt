package com.cytalor.zyb.ui

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.showToast
import com.cytalor.base.base.BaseApplication

class NotifyActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    super.onCreate(savedInstanceState)

    val message = intent

    routeIntent(message)
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    routeIntent(intent)
  }

  /**
   * Forwards the three string extras and the push's Extra map to MainActivity, then always
   * finishes. A missing string extra is sent as an empty string, and a null intent just finishes.
   */
  fun routeIntent(intent: Intent?) {
    if (intent == null) {
      finish()
      return
    }

    val action = intent.getStringExtra("action") ?: ""
    val id = intent.getStringExtra("id") ?: ""
    val url = intent.getStringExtra("url") ?: ""

    try {
      startActivity(Intent().apply {
        component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.MainActivity")
        putExtra("action", action)
        putExtra("id", id)
        putExtra("url", url)
        putExtra("Extra", intent.getSerializableExtra("Extra"))
      })
    } catch (ex: Throwable) {
      // If MainActivity can't be started, only a toast is shown. The finish below still runs.
      showToast("找不到页面")
    }
    finish()
  }

}
