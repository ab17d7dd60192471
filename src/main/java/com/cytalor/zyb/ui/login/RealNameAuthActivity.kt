/*
 * Runs the real-name verification screen, which submits the entered name and ID card number
 * through the view model. A failed reply only shows its message. A successful reply then reads the
 * stored User. If that user has is_change_pwd equal to 0, it opens the set-login-password screen.
 * Otherwise it opens the join-success screen and finishes. Both targets are started by class name,
 * and a failed launch shows a toast.
 */
package com.cytalor.zyb.ui.login

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import app.ui.bindCall
import app.ui.showToast
import app.navigation.AppNavigator
import app.imagecompress.ObjectPrefs
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as getResColor
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.User
import com.cytalor.zyb.R
import com.cytalor.zyb.vm.RealNameAuthViewModel
import kotlinx.android.synthetic.main.app_activity_real_name_auth.*

/**
 * 实名认证
 */
class RealNameAuthActivity : BaseActivity() {

    private val layoutResId = R.layout.app_activity_real_name_auth
    val viewModel by activityViewModelDelegate(RealNameAuthViewModel::class)

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        //关闭
        ivClose.setOnClickListener(View.OnClickListener {
            AppNavigator.back(this)
        })
        //联系客服
        layoutCall.bindCall(R.string.common_text_service_number)
        //提交
        tvBtn.setOnClickListener(View.OnClickListener {
            //提交实名认证
            showProgressDialog()
            // Passes the raw text of both fields, empty or not; the server reply decides success.
            viewModel.submitAuth(etName.text.toString(), etIdCard.text.toString())
                .observe(this, Observer {
                    hideProgressDialog()
                    //提示消息
                    showToast(it.msg)
                    if (!it.isSuccessful()) {
                        return@Observer
                    }
                    //判断是否需要设置登陆密码
                    val user = ObjectPrefs.load(User::class.java)
                    // A missing stored user is treated like one that needs no password change, so
                    // it falls through to the success screen.
                    if (user != null && user.is_change_pwd == 0) {
                        //需要设置登陆密码
                        try {
                            val activity = Intent().apply {
                                component = ComponentName(
                                    BaseApplication.sApp,
                                    "com.cytalor.zyb.ui.login.SetLoginPasswordActivity"
                                )
                            }
                            startActivity(activity)
                        } catch (e: Throwable) {
                            showToast("找不到页面")
                        }
                        // Returns without calling finish, so this screen stays in the back stack
                        // behind the password screen.
                        return@Observer
                    }
                    //启动加入成功页面
                    try {
                        val activity = Intent().apply {
                            component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.zyb.ui.launch.SucceedJoinActivity"
                            )
                        }
                        startActivity(activity)
                    } catch (e: Throwable) {
                        showToast("找不到页面")
                    }
                    // Finishes only on the success-screen path, and does so even if that screen
                    // failed to start.
                    finish()
                })
        })
    }

    override val contentViewResId: Int get() = layoutResId

    // Uses a white status bar for this screen.
    override fun onStatusBarColor(): Int {
        return getResColor(android.R.color.white)
    }

    // A back key release goes to AppNavigator.back instead of the default back behaviour.
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppNavigator.back(this)
            return true
        }
        return super.onKeyUp(keyCode, event)
    }
}
