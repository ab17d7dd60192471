/*
 * Runs the device authorization screen. On creation it wires the listeners and then asks the view
 * model to send a verification code. Typing in the code field switches the submit button between
 * its enabled and disabled look. Submitting sends the typed code. A successful reply opens the
 * main screen by class name and finishes this activity. Each request shows a progress dialog that
 * the reply observer hides, then toasts the message from the reply.
 */
package com.cytalor.zyb.ui.login

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import app.ui.showToast
import app.navigation.AppNavigator
import app.select.input.SimpleTextWatcher
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as getResColor
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.ext.startCountDown
import com.cytalor.zyb.R
import com.cytalor.zyb.vm.EquipmentAuthorizationViewModel
import kotlinx.android.synthetic.main.app_activity_equipment_authorization.*

class EquipmentAuthorizationActivity : BaseActivity() {

    private val layoutResId = R.layout.app_activity_equipment_authorization
    val viewModel by activityViewModelDelegate(EquipmentAuthorizationViewModel::class)

    //获取验证码
    fun sendAuthCode() {
        showProgressDialog()
        // The countdown on tvSendCode starts only for a successful reply; on failure the toast is
        // the only feedback.
        viewModel.checkAuthorization().observe(this, Observer {
            hideProgressDialog()
            showToast(it.msg)
            if (!it.isSuccessful()) {
                return@Observer
            }
            // Counts down from 30 on tvSendCode, using "%1$ss" as the format for the remaining
            // count.
            startCountDown(
                //开始倒计时
                this,
                tvSendCode!!,
                30,
                "%1\$ss",
                autoStart = true
            ).start()
        })
    }

    // Decides only from whether the code field is empty, so it must run again on every text change
    // to stay in sync with the field.
    fun updateSubmitButton() {
        //判断验证码是否输入
        if (TextUtils.isEmpty(etAuthCode!!.text.toString())) {
            // An empty code makes the button unclickable and gives it the lighter colour.
            tvSubmit!!.isClickable = false
            tvSubmit!!.setBackgroundColor(getResColor(R.color.common_color_ffb273))
        } else {
            tvSubmit!!.isClickable = true
            tvSubmit!!.setBackgroundColor(getResColor(R.color.common_color_ff9624))
        }
    }

    // The listeners are attached before sendAuthCode runs at the end, so the screen is fully set
    // up when the first request is sent.
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("设备授权")
        setTitleLeftClickListener(View.OnClickListener {
            AppNavigator.back(this)
        })
        //发送验证码
        tvSendCode!!.setOnClickListener(View.OnClickListener {
            sendAuthCode()
        })
        //监听验证码改变
        etAuthCode!!.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                updateSubmitButton()
            }
        })
        tvSubmit!!.setOnClickListener(View.OnClickListener {
            showProgressDialog()
            // Sends whatever text is in the field; the view model receives an empty string if the
            // user has not typed anything.
            viewModel.authorize(etAuthCode!!.text.toString()).observe(this, Observer {
                hideProgressDialog()
                showToast(it.msg)
                if (!it.isSuccessful()) {
                    return@Observer
                }
                //启动主界面
                try {
                    // Targets the main screen by its class name string, so the activity is
                    // resolved only at runtime; a failure to start it is caught and shown as a
                    // toast.
                    val activity = Intent().apply {
                        component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.MainActivity")
                    }
                    startActivity(activity)
                } catch (e: Throwable) {
                    showToast("找不到页面")
                }
                // Finishes on every successful reply, even when the main screen failed to start.
                finish()
            })
        })
        // Requests a code automatically each time the activity is created.
        sendAuthCode()
    }

    override val contentViewResId: Int get() = layoutResId

    // A back key release goes to AppNavigator.back, and returning true stops the default handling.
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppNavigator.back(this)
            return true
        }
        return super.onKeyUp(keyCode, event)
    }
}
