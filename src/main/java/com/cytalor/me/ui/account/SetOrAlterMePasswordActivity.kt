/*
 * Lets the stored user either set a password for the first time or change an existing one, and
 * picks the mode from the user's is_set_logistics_password flag. afterOnCreate fills and locks the
 * phone field, switches the title and visible fields for the mode, attaches one shared watcher to
 * the four inputs, and wires two buttons. Every edit re-runs updateSubmitButtonState, which allows
 * submitting only while all four fields have text. Both buttons show a progress dialog, call the
 * view model and handle its observed result; a successful submit marks the flag as set, saves the
 * user and closes the screen.
 */
package com.cytalor.me.ui.account

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.core.res.R
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.setEdit
import app.imagecompress.ObjectPrefs
import app.select.input.SimpleTextWatcher
import app.ui.showToast
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.bean.User
import com.cytalor.common.ext.startCountDown
import com.cytalor.me.vm.SetOrAlterMePasswordViewModel

class SetOrAlterMePasswordActivity : BaseActivity() {
    /**界面布局*/
    override val contentViewResId: Int = R.layout.me_activity_set_or_alter_me_password

    private val viewModel by activityViewModelDelegate(SetOrAlterMePasswordViewModel::class)
    /**
     * Read once when the activity object is built. A null result means nothing is stored, so the
     * mode block is skipped and the phone field is neither filled nor locked.
     */
    private val user = ObjectPrefs.load(User::class.java)

    /**获取控件状态*/
    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            super.onTextChanged(s, start, before, count)
            // Runs on every text change in any of the four fields, so the button state always
            // follows the current text.
            updateSubmitButtonState()
        }
    }

    /**提交按钮状态*/
    private fun updateSubmitButtonState() {
        // The phone field is checked even in set mode, where it is hidden. It still holds the
        // stored mobile there, so it does not keep the button off.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.etAuthCode).text.toString())
            || TextUtils.isEmpty(findViewById<EditText>(R.id.etNumber).text.toString())
            || TextUtils.isEmpty(findViewById<EditText>(R.id.etPassword).text.toString())
            || TextUtils.isEmpty(findViewById<EditText>(R.id.etPassword1).text.toString())
        ) {
            // Clearing both clickable and enabled stops the submit listener from firing. The
            // background color changes with them as the visual cue.
            findViewById<TextView>(R.id.tvSubmit).isClickable = false
            findViewById<TextView>(R.id.tvSubmit).isEnabled = false
            findViewById<TextView>(R.id.tvSubmit).setBackgroundColor(app.ui.util.getColor(R.color.common_color_ffb273))
        } else {
            findViewById<TextView>(R.id.tvSubmit).isClickable = true
            findViewById<TextView>(R.id.tvSubmit).isEnabled = true
            findViewById<TextView>(R.id.tvSubmit).setBackgroundColor(app.ui.util.getColor(R.color.common_color_ff9624))
        }
    }

    /**
     * Only the flag value 1 selects change mode. Any other value, including 0, takes the
     * set-password branch. The method ends by computing the initial button state, because the
     * phone field was filled before the watcher was attached.
     */
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        /**回显页面内容*/
        user?.let {
            /**电话号码*/
            findViewById<EditText>(R.id.etNumber).setText(it.mobile)
            findViewById<EditText>(R.id.etNumber).setEdit(false)
            /**如果已经设置过，则显示*/
            if (it.is_set_logistics_password == 1) {
                /**提示语*/
                findViewById<TextView>(R.id.tvTip).visibility = View.GONE
                /**提示语下方电话号码*/
                findViewById<TextView>(R.id.tvNumber).visibility = View.VISIBLE
                findViewById<EditText>(R.id.etNumber).visibility = View.VISIBLE
                findViewById<View>(R.id.vNumber).visibility = View.VISIBLE
                findViewById<View>(R.id.vNumber1).visibility = View.VISIBLE
                setTitleText("修改密码")
                findViewById<TextView>(R.id.tvPassword).text = "新密码"
            } else {
                /**提示语*/
                findViewById<TextView>(R.id.tvTip).visibility = View.VISIBLE
                /**提示语下方电话号码*/
                findViewById<TextView>(R.id.tvNumber).visibility = View.GONE
                findViewById<EditText>(R.id.etNumber).visibility = View.GONE
                findViewById<View>(R.id.vNumber).visibility = View.GONE
                findViewById<View>(R.id.vNumber1).visibility = View.GONE
                setTitleText("密码设置")
                findViewById<TextView>(R.id.tvPassword).text = "设置密码"
            }
        }

        /**验证码*/
        findViewById<EditText>(R.id.etAuthCode).addTextChangedListener(textWatcher)
        /**手机号码*/
        findViewById<EditText>(R.id.etNumber).addTextChangedListener(textWatcher)
        /**输入框*/
        findViewById<EditText>(R.id.etPassword).addTextChangedListener(textWatcher)
        /**确认密码*/
        findViewById<EditText>(R.id.etPassword1).addTextChangedListener(textWatcher)

        /**获取验证码*/
        findViewById<TextView>(R.id.tvGetCode).setOnClickListener {
            showProgressDialog()
            viewModel.fetchPasswordStatus().observe(this@SetOrAlterMePasswordActivity) {
                /**消失弹窗*/
                hideProgressDialog()
                showToast(it.msg)
                // On failure the message is still shown, but the countdown does not start, so the
                // button can be tapped again.
                if (!it.isSuccessful) return@observe
                // Receives tvGetCode and 30, and the returned timer runs only once start() is
                // called.
                startCountDown(
                    this@SetOrAlterMePasswordActivity,
                    findViewById(R.id.tvGetCode),
                    30,
                    "%1\$ss",
                    null,
                    true
                ).start()
            }
        }
        /**设置密码*/
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            showProgressDialog()
            // Sends the code and both password entries as typed. The phone number is not sent.
            viewModel.alterPassword(
                findViewById<EditText>(R.id.etAuthCode).text.toString(),
                findViewById<EditText>(R.id.etPassword).text.toString(),
                findViewById<EditText>(R.id.etPassword1).text.toString()
            ).observe(this@SetOrAlterMePasswordActivity) {
                hideProgressDialog()
                showToast(it.msg)
                if (it.isSuccessful) {
                    // Updating and saving the cached user means the next time this screen opens,
                    // it starts in change mode.
                    user?.let { currentUser ->
                        currentUser.is_set_logistics_password = 1
                        ObjectPrefs.save(currentUser, User::class.java)
                    }
                    // The screen closes only on success. On failure the entries stay for another
                    // attempt.
                    finish()
                }
            }
        }
        /**允许提交*/
        updateSubmitButtonState()
    }
}
