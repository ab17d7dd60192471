/*
 * Collects a six-character payment password twice through one text field and mirrors each typed
 * character into six slots of text views plus dot images. The visibility of tvSubmit doubles as
 * the stage flag. While it is GONE, the sixth character goes through PasswordValidator and, if
 * accepted, becomes viewModel.payPassword and opens the confirm stage. While it is VISIBLE, the
 * sixth character is stored as confirmPassword and compared. Tapping tvSubmit calls
 * viewModel.submitPassword and, on success, opens the wallet screen by class name; the back key
 * and the title's left button both go through goBack.
 */
package com.cytalor.wallet.ui.password

import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.hideSoftKeyboard
import app.ui.util.showSoftKeyboard
import com.cytalor.wallet.R
import app.select.input.SimpleTextWatcher
import app.ui.showToast
import app.imagecompress.PasswordValidator
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.wallet.vm.SetPayPasswordViewModel
import kotlinx.android.synthetic.main.wallet_activity_set_pay_password.*

class SetPayPasswordActivity : BaseActivity() {

    // The view model holds payPassword and confirmPassword across both stages, so the stage
    // switches below write into it.
    val viewModel: SetPayPasswordViewModel by activityViewModelDelegate(SetPayPasswordViewModel::class)
    override val contentViewResId: Int get() = R.layout.wallet_activity_set_pay_password

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("设置支付密码")
        setTitleLeftClickListener(View.OnClickListener { goBack() })

        tvText1.text = viewModel.getMobileHint()


        //启动时，自动弹出键盘
        edit.postDelayed(object : Runnable {
            // Shows the keyboard 400 ms after setup; showConfirmInput repeats the same delay when
            // it resets the field.
            override fun run() {
                edit.showSoftKeyboard()
            }
        }, 400)
        //点击时，自动弹出键盘
        edit.setOnClickListener(View.OnClickListener {
            edit.showSoftKeyboard()
        })

        edit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Empty text lands here, including every edit.setText(null) made elsewhere in this
                // class, and blanks all six slots. A clearPasswordDots call placed next to
                // setText(null) therefore repeats this work.
                if (TextUtils.isEmpty(edit.text.toString())) {
                    clearPasswordDots()
                    return
                }
                val textStr = edit.text.toString()
                val chars = textStr.toCharArray()
                // Only the newest character is written, and the length picks its slot: typing the
                // third character of "123" writes "3" into tv2 and shows the first three dots.
                // Earlier slots keep what they had and later ones are cleared, which also covers
                // deletion: going from length 3 to 2 rewrites tv1 and blanks tv2.
                val str = "" + chars[chars.size - 1]
                val length = chars.size
                // Lengths above six fall to the empty else branch and leave the slots unchanged.
                when (length) {
                    1 -> {
                        tv.text = str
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
                        tv1.text = str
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
                        tv2.text = str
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
                        tv3.text = str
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
                        tv4.text = str
                        tv5.text = null
                        ivMacula.visibility = View.VISIBLE
                        ivMacula1.visibility = View.VISIBLE
                        ivMacula2.visibility = View.VISIBLE
                        ivMacula3.visibility = View.VISIBLE
                        ivMacula4.visibility = View.VISIBLE
                        ivMacula5.visibility = View.GONE
                    }
                    6 -> {
                        tv5.text = str
                        //最后1位密码输入结束直接触发输入结束回调
                        ivMacula.visibility = View.VISIBLE
                        ivMacula1.visibility = View.VISIBLE
                        ivMacula2.visibility = View.VISIBLE
                        ivMacula3.visibility = View.VISIBLE
                        ivMacula4.visibility = View.VISIBLE
                        ivMacula5.visibility = View.VISIBLE

                        // At the sixth character the keyboard is hidden and the stage is read from
                        // tvSubmit: GONE means first entry and VISIBLE means confirmation.
                        edit.hideSoftKeyboard()
                        if (tvSubmit.visibility == View.GONE) {
                            // A password rejected by PasswordValidator is wiped and retyped in the
                            // first stage; an accepted one moves to showConfirmInput.
                            if (PasswordValidator.checkPassword(edit.text.toString())) {
                                showConfirmInput(edit.text.toString())
                            } else {
                                edit.setText(null)
                                clearPasswordDots()
                            }
                        } else {
                            // Nothing is submitted here; onComplete only records and compares, and
                            // submission waits for the tvSubmit tap.
                            onComplete(edit.text.toString())
                        }
                    }
                    else -> {
                    }
                }
            }
        })

        tvSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showProgressDialog()
                // Each tap starts a new submitPassword call and attaches a new observer bound to
                // this activity. The dialog is hidden and result.msg is toasted for every result,
                // whether it succeeded or failed.
                viewModel.submitPassword().observe(this@SetPayPasswordActivity, Observer { result ->
                    hideProgressDialog()
                    showToast(result.msg)
                    // On failure the screen stays in the confirm stage with the typed entry still
                    // in the field.
                    if (result.isSuccessful()) {
                        //回到钱包页面
                        try {
                            var intent = Intent()
                            // The wallet screen is addressed by class name within the package of
                            // BaseApplication.sApp. FLAG_ACTIVITY_CLEAR_TOP brings an existing
                            // instance in the task to the front and closes the activities above
                            // it. If starting it throws, the catch shows a toast.
                            var comp = ComponentName(BaseApplication.sApp, "com.cytalor.wallet.ui.WalletActivity")
                            intent.component = comp
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(intent)
                        } catch (e: Throwable) {
                            showToast("找不到页面")
                        }
                        // finish runs after the try/catch, so a successful submit closes this
                        // screen even when the wallet screen could not be opened.
                        finish()
                    }
                })
            }
        })
    }

    // Enters the confirm stage. The validated first entry is saved before the field is cleared,
    // and showing tvSubmit flips the stage flag that the text watcher reads.
    fun showConfirmInput(str: String) {
        viewModel.payPassword = str
        clearPasswordDots()
        // Clearing the field re-enters the watcher with empty text while tvSubmit is still GONE,
        // but the empty-text branch returns before the stage is checked.
        edit.setText(null)
        tvText.visibility = View.VISIBLE
        tvText1.visibility = View.GONE
        tvText2.visibility = View.GONE
        tvSubmit.visibility = View.VISIBLE

        //重新弹出键盘
        edit.postDelayed(object : Runnable {
            override fun run() {
                edit.showSoftKeyboard()
            }
        }, 400)
    }

    // Blanks every slot and hides every dot; the watcher also calls it whenever the field becomes
    // empty.
    fun clearPasswordDots() {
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

    // Called with the full six-character confirm entry; a mismatch changes only the tvText message
    // and leaves the field as typed.
    fun onComplete(str: String) {
        viewModel.confirmPassword = str
        if (viewModel.payPassword != viewModel.confirmPassword) {
            tvText.text = "两次密码不一致!"
        }
    }

    // Back steps in two stages. From the confirm stage it restores the first-stage views and drops
    // confirmPassword while keeping payPassword; from the first stage it leaves for the wallet
    // screen the same way a successful submit does.
    fun goBack() {
        //回到之前的页面
        if (tvSubmit.visibility == View.VISIBLE) {
            tvText.visibility = View.GONE
            tvText1.visibility = View.VISIBLE
            tvText2.visibility = View.VISIBLE
            tvSubmit.visibility = View.GONE

            tvText.text = "请再次输入"
            // Clearing the field blanks the slots through the watcher; tvSubmit is already GONE,
            // so the next six characters count as a fresh first entry.
            edit.setText(null)
            viewModel.confirmPassword = null
        } else {
            //回到钱包页面
            try {
                var intent = Intent()
                var comp = ComponentName(BaseApplication.sApp, "com.cytalor.wallet.ui.WalletActivity")
                intent.component = comp
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP//关闭前面的所有页面
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }


            // finish runs whether or not the wallet screen could be started.
            finish()
        }
    }

    // Back is handled on key up and consumed, so goBack alone decides between stepping back a
    // stage and leaving.
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }


}
