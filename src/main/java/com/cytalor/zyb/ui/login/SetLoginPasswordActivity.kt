/*
 * Screen where the user sets a login password by typing it twice. The button sends both texts to
 * the view model and observes the returned response. Every response is toasted. On success, the
 * cached User is flagged as having changed its password, the success screen is started and this
 * screen closes. The close icon and the back key both go through AppNavigator instead of the
 * default finish.
 */
package com.cytalor.zyb.ui.login

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as getColorCompat
import app.navigation.AppNavigator
import app.imagecompress.ObjectPrefs
import app.ui.bindCall
import app.ui.showToast
import app.res.id.ViewIds
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.User
import com.cytalor.zyb.R
import com.cytalor.zyb.vm.SetLoginPasswordViewModel

class SetLoginPasswordActivity : BaseActivity() {

    override val contentViewResId: Int get() = R.layout.app_activity_set_login_password
    override fun onStatusBarColor() = getColorCompat(android.R.color.white)
    private val viewModel by activityViewModelDelegate(SetLoginPasswordViewModel::class)

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        findViewById<ImageView>(ViewIds.ivClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closing goes through the shared navigator, the same path the back key takes in
                // onKeyUp.
                AppNavigator.instance.back(this@SetLoginPasswordActivity)
            }
        })
        val layoutCall = findViewById<LinearLayout>(ViewIds.layoutCall)
        layoutCall.bindCall(R.string.common_text_service_number)

        findViewById<TextView>(ViewIds.tvBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showProgressDialog()
                // Both fields are read raw at click time with no local check. Each click calls
                // setPassword again and attaches another observer to what it returns.
                viewModel.setPassword(findViewById<EditText>(ViewIds.etPassword).text.toString(), findViewById<EditText>(ViewIds.etPassword1).text.toString())
                    .observe(this@SetLoginPasswordActivity, object : Observer<ApiResponse<User>> {
                        override fun onChanged(it: ApiResponse<User>) {
                            // The dialog is hidden before the result is examined, so it closes on
                            // failure as well as on success.
                            hideProgressDialog()
                            showToast(it.msg)
                            // On failure the screen stays open for a retry and nothing is saved.
                            if (!it.isSuccessful) {
                                return
                            }
                            // If no User is cached, the flag update is skipped but navigation
                            // still goes ahead.
                            val user = ObjectPrefs.load(User::class.java)
                            user?.let {
                                it.is_change_pwd = 1
                                ObjectPrefs.save(it, User::class.java)
                            }
                            // The success screen is opened by class name
                            try {
                                val intent = Intent()
                                // The string must match the target activity's full name exactly.
                                // If it does not resolve, startActivity throws, the catch shows a
                                // toast, and no crash follows.
                                val componentName = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.launch.SucceedJoinActivity")
                                intent.component = componentName
                                startActivity(intent)
                            } catch (throwable: Throwable) {
                                showToast("找不到页面")
                            }
                            // This runs whether or not the success screen opened, so the screen
                            // always closes after a successful response.
                            finish()
                        }
                    })

            }
        })
    }

    /**
     * Back is consumed and routed through the navigator. Every other key keeps the default
     * handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean =
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            AppNavigator.instance.back(this)
            true
        } else super.onKeyUp(keyCode, event)
}
