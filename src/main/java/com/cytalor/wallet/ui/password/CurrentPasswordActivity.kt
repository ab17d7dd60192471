/*
 * Collects a six-character payment password typed into the EditText edit and mirrors it into six
 * text slots (tv to tv5) and six dot images (ivMacula to ivMacula5). Each text change redraws the
 * slots for the current length. When the length reaches six, onComplete sends the text to
 * CurrentPasswordViewModel.verifyCurrentPassword and observes the result. A failed check shows a
 * dialog that either clears the input for retyping or opens another screen. Success opens the next
 * screen and finishes this one. Screens are started by class-name string, so a start failure ends
 * in a toast rather than a crash.
 */
package com.cytalor.wallet.ui.password

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import app.ui.res.R
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.hideSoftKeyboard
import app.ui.util.showSoftKeyboard
import app.select.input.SimpleTextWatcher
import app.ui.showToast
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.wallet.vm.CurrentPasswordViewModel
import kotlinx.android.synthetic.main.wallet_activity_current_password.*

/**
 * 修改支付密码
 */
class CurrentPasswordActivity : BaseActivity() {

    override val contentViewResId = R.layout.wallet_activity_current_password
    val viewModel by activityViewModelDelegate(CurrentPasswordViewModel::class)

    /**
     * 重置所有圆点
     */
    fun resetDigitViews() {
        // Empties every slot and hides every dot; both the empty-text path of the watcher and the
        // retry button rely on this to return the display to its initial state.
        tv.text = null
        tv1.text = null
        tv2.text = null
        tv3.text = null
        tv4.text = null
        tv5.text = null
        ivMacula.visibility = View.GONE
        ivMacula1.visibility = View.GONE
        ivMacula2.visibility = View.GONE
        ivMacula3.visibility = View.GONE
        ivMacula4.visibility = View.GONE
        ivMacula5.visibility = View.GONE
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("修改支付密码")

        // The keyboard is requested 400 ms after creation instead of at once, so it opens on its
        // own a short time after the screen appears.
        edit.postDelayed({ edit.showSoftKeyboard() }, 400)

        // Tapping the field brings the keyboard back, for example after it was hidden when the
        // sixth character arrived.
        edit.setOnClickListener {
            edit.showSoftKeyboard()
        }

        edit.addTextChangedListener(object : SimpleTextWatcher() {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // This early return guards the chars[chars.size - 1] read below, which would throw
                // on an empty string.
                if (TextUtils.isEmpty(edit.text.toString())) {
                    //清空圆点
                    resetDigitViews()
                    return
                }
                val inputStr = edit.text.toString()
                val chars = inputStr.toCharArray()
                // Only the newest character is written, into the slot at index length-1; earlier
                // slots keep what earlier callbacks wrote.
                val lastChar = chars[chars.size - 1].toString()
                // Each branch also clears the slots after the current position and hides their
                // dots, which is what erases characters on delete. Example: deleting from "12" to
                // "1" hits case 1, which sets tv to "1", clears tv1 to tv5 and leaves only the
                // first dot visible. Lengths above six fall into the empty else branch and change
                // nothing.
                when (chars.size) {
                    1 -> {
                        tv.text = lastChar
                        tv1.text = null
                        tv2.text = null
                        tv3.text = null
                        tv4.text = null
                        tv5.text = null
                        ivMacula.visibility = View.VISIBLE
                        ivMacula1.visibility = View.GONE
                        ivMacula2.visibility = View.GONE
                        ivMacula3.visibility = View.GONE
                        ivMacula4.visibility = View.GONE
                        ivMacula5.visibility = View.GONE
                    }
                    2 -> {
                        tv1.text = lastChar
                        tv2.text = null
                        tv3.text = null
                        tv4.text = null
                        tv5.text = null
                        ivMacula.visibility = View.VISIBLE
                        ivMacula1.visibility = View.VISIBLE
                        ivMacula2.visibility = View.GONE
                        ivMacula3.visibility = View.GONE
                        ivMacula4.visibility = View.GONE
                        ivMacula5.visibility = View.GONE
                    }
                    3 -> {
                        tv2.text = lastChar
                        tv3.text = null
                        tv4.text = null
                        tv5.text = null
                        ivMacula.visibility = View.VISIBLE
                        ivMacula1.visibility = View.VISIBLE
                        ivMacula2.visibility = View.VISIBLE
                        ivMacula3.visibility = View.GONE
                        ivMacula4.visibility = View.GONE
                        ivMacula5.visibility = View.GONE
                    }
                    4 -> {
                        tv3.text = lastChar
                        tv4.text = null
                        tv5.text = null
                        ivMacula.visibility = View.VISIBLE
                        ivMacula1.visibility = View.VISIBLE
                        ivMacula2.visibility = View.VISIBLE
                        ivMacula3.visibility = View.VISIBLE
                        ivMacula4.visibility = View.GONE
                        ivMacula5.visibility = View.GONE
                    }
                    5 -> {
                        tv4.text = lastChar
                        tv5.text = null
                        ivMacula.visibility = View.VISIBLE
                        ivMacula1.visibility = View.VISIBLE
                        ivMacula2.visibility = View.VISIBLE
                        ivMacula3.visibility = View.VISIBLE
                        ivMacula4.visibility = View.VISIBLE
                        ivMacula5.visibility = View.GONE
                    }
                    6 -> {
                        tv5.text = lastChar
                        ivMacula.visibility = View.VISIBLE
                        ivMacula1.visibility = View.VISIBLE
                        ivMacula2.visibility = View.VISIBLE
                        ivMacula3.visibility = View.VISIBLE
                        ivMacula4.visibility = View.VISIBLE
                        ivMacula5.visibility = View.VISIBLE
                        // The keyboard is hidden before verification starts, and onComplete runs
                        // each time the length becomes six.
                        edit.hideSoftKeyboard()
                        //点完最后一个圆点 完成
                        onComplete(edit.text.toString())
                    }
                    else -> {

                    }
                }

            }
        })
        // The target activity is named by string, and any Throwable from starting it, such as a
        // missing activity, becomes a toast.
        tvChange.setOnClickListener {
            try {
                val intent = Intent()
                intent.component = ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.wallet.ui.password.SelectPayPasswordModifyMannerActivity"
                )
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
    }

    /**
     * 完成
     */
    fun onComplete(password: String) {
        // The progress dialog stays up until the LiveData emits; the observer hides it before
        // checking the result.
        showProgressDialog()
        // Observing with this activity as owner ties the callback to the activity lifecycle.
        viewModel.verifyCurrentPassword(password).observe(this, Observer {
            hideProgressDialog()
            if (!it.isSuccessful) {
                // In the failure dialog, the left button opens the modify-manner screen and then
                // finishes even if that start failed. The right button clears the text, which also
                // fires the watcher's empty path, so the user retypes from the first slot.
                CommonUseDialog.Builder(
                    text = "支付密码不正确，请重新输入",
                    leftBtnText = "忘记密码",
                    leftBtnTextColor = app.ui.util.getColor(R.color.common_color_333333),
                    leftBtnClickListener = {
                        try {
                            val intent = Intent()
                            intent.component = ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.wallet.ui.password.SelectPayPasswordModifyMannerActivity"
                            )
                            startActivity(intent)
                        } catch (e: Throwable) {
                            showToast("找不到页面")
                        }

                        finish()
                    },
                    rightBtnText = "重新输入",
                    rightBtnTextColor = app.ui.util.getColor(R.color.common_color_ff9624),
                    rightBtnClickListener = {
                        //重新输入
                        edit.text = null
                        resetDigitViews()

                    }
                ).show(supportFragmentManager)
                // Leaving the observer here keeps the failure path from reaching the success
                // navigation below.
                return@Observer
            }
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

            // finish runs whether or not SetPayPasswordActivity started, so a failed start shows
            // the toast and still closes this screen.
            finish()
        })
    }

}
