/*
 * Verifies the user by SMS code, or by face data, before going on to set a new payment password.
 * Each action gets a LiveData from the view model and shows a progress dialog. The observer hides
 * the dialog, toasts the server message and, on success, launches the next screen by class name. A
 * successful send starts a 60-second resend countdown, kept in countDown so onDestroy can cancel
 * it. The face path hands the upload to FaceUploader and branches on its success and error
 * callbacks.
 */
package com.cytalor.wallet.ui.password

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.setClick
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.Face
import com.cytalor.common.ext.startCountDown
import app.imagecompress.FaceUploader
import app.ui.showToast
import app.select.input.SimpleTextWatcher
import com.cytalor.wallet.R
import com.cytalor.wallet.vm.PayPasswordSMSVerifyViewModel

class PayPasswordSMSVerifyActivity : BaseActivity() {

    val viewModel by activityViewModelDelegate(PayPasswordSMSVerifyViewModel::class)

    /**
     * Assigned only after a successful send and null until then, hence the safe call in onDestroy.
     */
    private var countDown: CountDownTimer? = null

    override val contentViewResId: Int = R.layout.wallet_activity_pay_password_sms_verify

    @SuppressLint("SetTextI18n")
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("修改支付密码")
        findViewById<TextView>(R.id.tv).text = viewModel.getSmsHint()
        // Runs on every edit: four or more characters pass true to setClick with the orange
        // background, while fewer pass false with the alternate background.
        findViewById<EditText>(R.id.etCode).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                if (findViewById<EditText>(R.id.etCode).text.length >= 4) {
                    findViewById<TextView>(R.id.tvBtn).setClick(true)
                    findViewById<TextView>(R.id.tvBtn).setBackgroundResource(R.drawable.common_shape_orange_btn)
                } else {
                    findViewById<TextView>(R.id.tvBtn).setClick(false)
                    findViewById<TextView>(R.id.tvBtn).setBackgroundResource(R.drawable.common_shape_orange_btn1)
                }
            }
        })
        findViewById<TextView>(R.id.tvGetCode).setOnClickListener {
            showProgressDialog()
            // Each click observes a new LiveData from sendSmsCode, and the progress dialog stays
            // up until its response arrives.
            viewModel.sendSmsCode().observe(this@PayPasswordSMSVerifyActivity, Observer { response ->
                hideProgressDialog()
                showToast(response.msg)
                if (response.isSuccessful)
                    // The countdown starts only after the server accepts the send. The resend
                    // label shows the remaining seconds through the format for 60 seconds, then
                    // enableWhenFinish makes it usable again.
                    countDown = startCountDown(
                        textView = findViewById<TextView>(R.id.tvGetCode),
                        totalSeconds = 60,
                        format = "%1\$s秒后重发",
                        enableWhenFinish = true
                    ).start()
            })
        }
        // The confirm button starts with setClick(false) until the watcher has seen four
        // characters.
        findViewById<TextView>(R.id.tvBtn).setClick(false)
        findViewById<TextView>(R.id.tvBtn).setOnClickListener {
            showProgressDialog()
            // The current text is sent exactly as typed, with no trimming.
            viewModel.verifySmsCode(findViewById<EditText>(R.id.etCode).text.toString())
                .observe(this@PayPasswordSMSVerifyActivity, Observer { response ->
                    hideProgressDialog()
                    showToast(response.msg)
                    if (response.isSuccessful) {
                        try {
                            val intent = Intent()
                            intent.component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.wallet.ui.password.SetPayPasswordActivity"
                            )
                            startActivity(intent)
                        } catch (e: Throwable) {
                            showToast("找不到页面")
                        }
                        // The activity finishes only on a successful verify; on failure the user
                        // stays to retry.
                        finish()
                    }
                })
        }

        findViewById<TextView>(R.id.tvReset).setOnClickListener {
            loadFaceInfo()
        }
    }


    fun loadFaceInfo() {
        showProgressDialog()
        viewModel.getFace().observe(this@PayPasswordSMSVerifyActivity, FaceInfoObserver(this@PayPasswordSMSVerifyActivity))
    }

    /**
     * This is a nested, not inner, class, so it reaches the activity through the constructor
     * reference rather than an implicit outer instance.
     */
    class FaceInfoObserver(val activity: PayPasswordSMSVerifyActivity) :
        Observer<ApiResponse<Face>> {
        override fun onChanged(response: ApiResponse<Face>) {
            activity.hideProgressDialog()
            if (!response.isSuccessful) {
                showToast(response.msg)
                return
            }
            val data = response.data
            // A successful response with no data or no faceInfo only hides the progress dialog;
            // nothing else happens.
            if (data != null && data.faceInfo != null) {
                // On upload success it goes to set the payment password and finishes this screen.
                FaceUploader.upload(activity, response.data, successful = {
                    try {
                        val intent = Intent()
                        intent.component = ComponentName(
                            BaseApplication.sApp,
                            "com.cytalor.wallet.ui.password.SetPayPasswordActivity"
                        )
                        activity.startActivity(intent)
                    } catch (e: Throwable) {
                        showToast("找不到页面")
                    }
                    activity.finish()
                }, error = {
                    try {
                        // The error path opens a face recognition error screen from another
                        // package and does not finish, so back returns here.
                        val intent = Intent()
                        intent.component = ComponentName(
                            BaseApplication.sApp,
                            "com.cytalor.me.ui.face.FaceDistinguishErrorActivity"
                        )
                        activity.startActivity(intent)
                    } catch (e: Throwable) {
                        showToast("找不到页面")
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further countdown ticks on tvGetCode once the activity is destroyed.
        countDown?.cancel()
    }
}
