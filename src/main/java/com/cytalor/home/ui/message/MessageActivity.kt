/*
 * Shows the home message screen; tapping the system-messages row opens the notice message screen,
 * and a failed launch shows a toast instead of crashing.
 */
package com.cytalor.home.ui.message

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import app.ui.showToast
import com.cytalor.zyb.R.layout as HomeLayouts
import app.res.drawable2.HomeRouteIds
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication

/**
 * 首页消息页面
 */
class MessageActivity : BaseActivity() {

    override val contentViewResId = HomeLayouts.home_activity_message

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("消息")
        findViewById<LinearLayout>(HomeRouteIds.llSystemMessages).setOnClickListener {
            //跳转通告消息
            try {
                val intent = Intent().apply {
                    // The target is a class name string, so a missing activity only fails at
                    // runtime, where the catch turns it into a toast.
                    component = ComponentName(BaseApplication.sApp, "com.cytalor.home.ui.message.NoticeMessageActivity")
                }
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }

    }
}
