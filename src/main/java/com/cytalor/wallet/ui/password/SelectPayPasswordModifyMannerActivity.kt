/*
 * Offers three ways to prove the user's identity, each behind a tap on its layout. SMS and bank
 * card only start their screens by class name through open. The face path shows a progress dialog,
 * loads face data from the view model and passes a successful response to FaceUploader, whose
 * success opens SetPayPasswordActivity and closes this screen, and whose error shows the message
 * and opens the face error screen.
 */
package com.cytalor.wallet.ui.password

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.imagecompress.FaceUploader
import app.ui.showToast
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.wallet.R
import com.cytalor.wallet.vm.SelectPayPasswordModifyMannerViewModel

/**
 * Picks how to prove who the user is before a new pay password is set: an SMS code, the face,
 * or a bound bank card. Opened by name from the Me wallet dialog, withdraw and the current
 * password screen.
 */
class SelectPayPasswordModifyMannerActivity : BaseActivity() {

    override val contentViewResId: Int get() = R.layout.wallet_activity_select_pay_password_modify_manner

    private val viewModel by activityViewModelDelegate(SelectPayPasswordModifyMannerViewModel::class)

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("重置支付密码")
        // Each choice opens its screen by name through open, so a missing screen only shows a
        // toast.
        findViewById<View>(R.id.layoutSmsVerify).setOnClickListener {
            open("com.cytalor.wallet.ui.password.PayPasswordSMSVerifyActivity")
        }
        findViewById<View>(R.id.layoutBankCardVerify).setOnClickListener {
            open("com.cytalor.wallet.ui.password.BankCardVerificationSortActivity")
        }
        findViewById<View>(R.id.layoutFaceVerify).setOnClickListener {
            // The progress dialog covers the request and is hidden before the response is checked.
            showProgressDialog()
            // The face data, then the face SDK, as PayPasswordSMSVerifyActivity runs them: a passed
            // face goes straight to the new password; a failed one offers the bank-card way on the
            // error screen.
            viewModel.getFace().observe(this) { response ->
                hideProgressDialog()
                // A failed request shows its msg and stops before the face SDK starts.
                if (!response.isSuccessful) {
                    showToast(response.msg)
                    return@observe
                }
                // On success this screen finishes only if SetPayPasswordActivity actually opened;
                // if that screen is missing, the user stays here.
                FaceUploader.upload(this, response.data, successful = {
                    if (open("com.cytalor.wallet.ui.password.SetPayPasswordActivity")) finish()
                }, error = {
                    showToast(it)
                    open("com.cytalor.me.ui.face.FaceDistinguishErrorActivity")
                })
            }
        }
    }

    /** Opens a screen by class name; a missing one only shows a toast. */
    private fun open(className: String): Boolean {
        // Returns true after a successful start and false after any Throwable.
        return try {
            startActivity(Intent().apply { component = ComponentName(BaseApplication.sApp, className) })
            true
        } catch (e: Throwable) {
            showToast("找不到页面")
            false
        }
    }
}
