/*
 * Account management screen with three rows, each opening another screen by naming its activity
 * class as a string in a ComponentName built on BaseApplication.sApp. Each launch is wrapped in a
 * try/catch that turns any failure, such as no activity registered under that name, into a toast
 * instead of a crash.
 */
package com.cytalor.me.ui.account

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import app.ui.me.R
import app.ui.showToast
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import kotlinx.android.synthetic.main.me_activity_account_management.*

class AccountManagementActivity : BaseActivity() {

    private val layoutResId = R.layout.me_activity_account_management

    override val contentViewResId: Int get() = layoutResId

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("账号管理")
        tvAccountRemove.setOnClickListener {
            try {
                // Because the target is looked up by name at run time, renaming or moving that
                // class still compiles but ends in the catch branch.
                startActivity(Intent().apply {
                    component = ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.me.ui.setting.RemoveAccountActivity"
                    )
                })
            } catch (ex: Throwable) {
                showToast("找不到页面")
            }
        }

        // tv opens the password screen and tv1 the bound device list; both use the same name-based
        // launch and fallback toast.
        tv.setOnClickListener {
            try {
                startActivity(Intent().apply {
                    component = ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.me.ui.account.SetOrAlterMePasswordActivity"
                    )
                })
            } catch (ex: Throwable) {
                showToast("找不到页面")
            }
        }

        tv1.setOnClickListener {
            try {
                startActivity(Intent().apply {
                    component = ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.me.ui.account.AccountBindDeviceListActivity"
                    )
                })
            } catch (ex: Throwable) {
                showToast("找不到页面")
            }
        }
    }
}
