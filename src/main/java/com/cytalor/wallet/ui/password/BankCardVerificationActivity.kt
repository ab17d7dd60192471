/*
 * Walks the user through a bank-card check before the pay password can be changed, as three stages
 * on one screen, told apart only by which views are visible: card number alone, then etNumber
 * shown, then the code row llCode shown. The tvBtn click handler reads those visibilities to pick
 * the stage: the first click only reveals etNumber, the second calls fetchVerificationCode and the
 * third calls submitVerificationCode. Each text watcher updates tvBtn only in its own stage, and
 * handleBack, reached from the title's left button and from the back key, rolls back one stage at
 * a time. Network calls go through BankCardVerificationViewModel, whose ApiResponse results are
 * observed here; a successful submit opens SetPayPasswordActivity and closes this screen.
 */
package com.cytalor.wallet.ui.password

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.core.res.R
import app.select.input.SimpleTextWatcher
import app.ui.util.extraOf
import app.ui.showToast
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as getResColor
import app.ui.util.setClick
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.ext.startCountDown
import com.cytalor.wallet.bean.BankCardVerificationCode
import com.cytalor.wallet.bean.MyBankCard
import com.cytalor.wallet.vm.BankCardVerificationViewModel

/**
 * @describe：修改支付密码，需要银行卡验证码
 */
class BankCardVerificationActivity : BaseActivity() {

    /**
     * 我的银行卡详情
     */
    val myBankCardInfo by extraOf<MyBankCard?>("my_bank_card_info")

    /**
     * 倒计时
     */
    private var countDown: CountDownTimer? = null

    override val contentViewResId: Int get() = R.layout.wallet_activity_bank_card_verification

    /**
     * Sets the header from the card passed in the extra, attaches one watcher per input, and puts
     * tvBtn in its initial state before any input.
     */
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("修改支付密码")
        setTitleLeftClickListener { handleBack() }
        myBankCardInfo?.apply {
            // The header shows only the card number's last four digits, so a number ending in
            // "7890" shows "(7890)".
            val tail = if (!number.isNullOrEmpty()) number.subSequence(
                number.length - 4, number.length
            ).toString() else "无法获取卡号"
            findViewById<TextView>(R.id.tv).text =
                "请填写${bank_name ?: "无法获取开户行"}($tail)的信息"
        }
        findViewById<EditText>(R.id.etBankCardNumber).addTextChangedListener(object :
            SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // Acts only in the first stage, when etNumber and llCode are both hidden, so
                // typing here has no effect on tvBtn once the later fields appear.
                if (findViewById<EditText>(R.id.etNumber).visibility == View.GONE
                    && findViewById<LinearLayout>(R.id.llCode).visibility == View.GONE
                ) {
                    // More than 15 means at least 16 characters: a 15-character entry keeps
                    // setClick(false) and the orange_btn1 background, and the 16th character
                    // switches tvBtn to setClick(true) and orange_btn.
                    if (findViewById<EditText>(R.id.etBankCardNumber).text.length > 15) {
                        findViewById<TextView>(R.id.tvBtn).setClick(true)
                        findViewById<TextView>(R.id.tvBtn).setBackgroundResource(R.drawable.common_shape_orange_btn)
                    } else {
                        findViewById<TextView>(R.id.tvBtn).setClick(false)
                        findViewById<TextView>(R.id.tvBtn).setBackgroundResource(R.drawable.common_shape_orange_btn1)
                    }
                }
            }
        })
        findViewById<EditText>(R.id.etNumber).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                if (findViewById<EditText>(R.id.etNumber).visibility == View.VISIBLE) {
                    // At 11 or more characters tvBtn gets setClick(true) and orange_btn, so 10
                    // characters keep orange_btn1.
                    if (findViewById<EditText>(R.id.etNumber).text.length >= 11) {
                        findViewById<TextView>(R.id.tvBtn).setClick(true)
                        findViewById<TextView>(R.id.tvBtn).setBackgroundResource(R.drawable.common_shape_orange_btn)
                    } else {
                        findViewById<TextView>(R.id.tvBtn).setClick(false)
                        findViewById<TextView>(R.id.tvBtn).setBackgroundResource(R.drawable.common_shape_orange_btn1)
                    }
                }
            }
        })
        findViewById<EditText>(R.id.etCode).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                if (findViewById<EditText>(R.id.etCode).visibility == View.VISIBLE) {
                    // The code field turns tvBtn on at 4 or more characters.
                    if (findViewById<EditText>(R.id.etCode).text.length >= 4) {
                        findViewById<TextView>(R.id.tvBtn).setClick(true)
                        findViewById<TextView>(R.id.tvBtn).setBackgroundResource(R.drawable.common_shape_orange_btn)
                    } else {
                        findViewById<TextView>(R.id.tvBtn).setClick(false)
                        findViewById<TextView>(R.id.tvBtn).setBackgroundResource(R.drawable.common_shape_orange_btn1)
                    }
                }
            }
        })
        // tvGetCode runs the same request as the second-stage button, so it also serves as the
        // resend action once the code row is showing.
        findViewById<TextView>(R.id.tvGetCode).setOnClickListener {
            fetchVerificationCode()
        }
        // Starts tvBtn with setClick(false), before any watcher has run.
        findViewById<TextView>(R.id.tvBtn).setClick(false)
        findViewById<TextView>(R.id.tvBtn).setOnClickListener {
            // First stage: this click only reveals etNumber, its label and divider lines, and sets
            // etBankCardNumber to setClick(false) with grey text; it then returns with no network
            // request, and tvBtn waits for the etNumber watcher.
            if (findViewById<EditText>(R.id.etNumber).visibility == View.GONE
                && findViewById<LinearLayout>(R.id.llCode).visibility == View.GONE
            ) {
                findViewById<EditText>(R.id.etNumber).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvNumber).visibility = View.VISIBLE
                findViewById<View>(R.id.vLien1).visibility = View.VISIBLE
                findViewById<View>(R.id.vLien11).visibility = View.VISIBLE
                findViewById<EditText>(R.id.etBankCardNumber).setClick(false)
                findViewById<EditText>(R.id.etBankCardNumber)
                    .setTextColor(getResColor(R.color.common_color_999999))
                findViewById<TextView>(R.id.tvBtn).setClick(false)
                findViewById<TextView>(R.id.tvBtn)
                    .setBackgroundResource(R.drawable.common_shape_orange_btn1)
                return@setOnClickListener
            }
            if (findViewById<LinearLayout>(R.id.llCode).visibility == View.GONE) {
                fetchVerificationCode()//第一步，查看输入信息并验证
            } else {
                submitVerificationCode()//第二步，提交验证码
            }
        }
    }

    /**
     * 初始化ViewModel
     */
    val viewModel: BankCardVerificationViewModel by activityViewModelDelegate(BankCardVerificationViewModel::class)

    /**
     * Holds the data of the last successful code request; only its number field is read, to check
     * the daily limit.
     */
    private var verificationCode: BankCardVerificationCode? = null

    /**
     * 获取验证码
     */
    fun fetchVerificationCode() {
        showProgressDialog()
        // Sends the etNumber text and the card number text, shows a progress dialog until the
        // response arrives, and observes the result with this activity as lifecycle owner.
        viewModel.getVerificationCode(
            findViewById<EditText>(R.id.etNumber).text.toString(),
            findViewById<EditText>(R.id.etBankCardNumber).text.toString()
        )
            .observe(this, object : Observer<ApiResponse<BankCardVerificationCode>> {
                override fun onChanged(tApiResponse: ApiResponse<BankCardVerificationCode>) {
                    hideProgressDialog()
                    if (tApiResponse.isSuccessful) {
                        verificationCode = tApiResponse.data
                        // A count of 5 or more shows the limit dialog, and no countdown starts and
                        // the stage does not change; for example, number 4 still sends and starts
                        // the timer, while 5 stops here.
                        if (verificationCode != null && verificationCode!!.number >= 5) {//达到5次
                            val style = SpannableStringBuilder("今日银行卡验证次数用完啦\n明天再来吧")
                            // The text is 18 characters: the first line has 12, then the newline
                            // at index 12, then 5. The first span covers 0 to 12, and length minus
                            // 5 gives 13 to 18 for the second line.
                            style.setSpan(ForegroundColorSpan(getResColor(R.color.common_color_666666)), 0, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            style.setSpan(ForegroundColorSpan(getResColor(android.R.color.black)), style.length - 5, style.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            CommonUseDialog.Builder(
                                text = style,
                                isTextCenter = true,
                                rightBtnText = "我知道了",
                                rightBtnTextColor = getResColor(R.color.common_color_ff9624),
                                isLeftBtnHide = true
                            ).show(supportFragmentManager)
                        } else {//发送成功，开始倒计时
                            // Keeps the returned timer so onDestroy can cancel it; tvGetCode shows
                            // the remaining seconds over 60 seconds.
                            countDown = startCountDown(
                                textView = findViewById<TextView>(R.id.tvGetCode),
                                totalSeconds = 60,
                                format = "%1\$s秒后重发",
                                isSelf = true
                            ).start()
                            // Only the first successful send moves to the third stage; a resend
                            // from tvGetCode while llCode is visible only restarts the countdown.
                            if (findViewById<LinearLayout>(R.id.llCode).visibility == View.GONE) {
                                showSmsHint()
                                findViewById<TextView>(R.id.tvCode).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.llCode).visibility = View.VISIBLE
                                findViewById<View>(R.id.vLien2).visibility = View.VISIBLE
                                findViewById<View>(R.id.vLien22).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv1).visibility = View.GONE
                                // Locks etNumber with grey text and sets tvBtn back to
                                // setClick(false) until the code watcher sees 4 characters.
                                findViewById<EditText>(R.id.etNumber).setClick(false)
                                findViewById<EditText>(R.id.etNumber).setTextColor(getResColor(R.color.common_color_999999))
                                findViewById<TextView>(R.id.tvBtn).setClick(false)
                                findViewById<TextView>(R.id.tvBtn)
                                    .setBackgroundResource(R.drawable.common_shape_orange_btn1)
                            }
                        }
                    } else {
                        // A failed request shows only the server message, with the stage
                        // unchanged.
                        showToast(tApiResponse.msg)
                    }
                }
            })
    }

    /**
     * 提交验证码
     */
    fun submitVerificationCode() {
        showProgressDialog()
        // Sends the etNumber text with the entered code; the card number is not part of this
        // request.
        viewModel.sendVerificationCode(
            findViewById<EditText>(R.id.etNumber).text.toString(),
            findViewById<EditText>(R.id.etCode).text.toString()
        )
            .observe(this, object : Observer<ApiResponse<Any>> {
                override fun onChanged(tApiResponse: ApiResponse<Any>) {
                    hideProgressDialog()
                    // The server message is shown on success and on failure alike.
                    showToast(tApiResponse.msg)
                    if (tApiResponse.isSuccessful) {
                        try {
                            // The next screen is named by its class-name string through a
                            // ComponentName, so this module needs no compile-time reference to it;
                            // any Throwable from the launch is turned into a toast.
                            startActivity(
                                Intent().apply {
                                    component =
                                        ComponentName(
                                            BaseApplication.sApp,
                                            "com.cytalor.wallet.ui.password.SetPayPasswordActivity"
                                        )
                                }
                            )
                        } catch (e: Throwable) {
                            showToast("找不到页面")
                        }
                        // Runs after either branch of the try, so this screen closes after any
                        // successful submit, even if the next screen could not be opened.
                        finish()
                    }
                }
            })
    }

    /**
     * Handles the event when the back button is pressed.
     */
    fun handleBack() {
        // Third stage back to second: hides the code row, clears etCode, restores etNumber to
        // setClick(true) with black text, and sets tvBtn to setClick(true) with orange_btn without
        // rechecking input lengths.
        if (findViewById<EditText>(R.id.etNumber).visibility == View.VISIBLE
            && findViewById<LinearLayout>(R.id.llCode).visibility == View.VISIBLE
        ) {
            findViewById<TextView>(R.id.tvCode).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llCode).visibility = View.GONE
            findViewById<View>(R.id.vLien2).visibility = View.GONE
            findViewById<View>(R.id.vLien22).visibility = View.GONE
            findViewById<TextView>(R.id.tv1).visibility = View.VISIBLE
            findViewById<EditText>(R.id.etCode).setText(null)
            findViewById<EditText>(R.id.etNumber).setClick(true)
            findViewById<EditText>(R.id.etNumber)
                .setTextColor(getResColor(android.R.color.black))
            findViewById<TextView>(R.id.tvBtn).setClick(true)
            findViewById<TextView>(R.id.tvBtn)
                .setBackgroundResource(R.drawable.common_shape_orange_btn)
            // Replaces the SMS hint that showSmsHint put in the header.
            showBankCardInfo()
            return
        }
        // Second stage back to first: hides and clears etNumber and sets the card number field to
        // setClick(true) again.
        if (findViewById<EditText>(R.id.etNumber).visibility == View.VISIBLE) {
            findViewById<EditText>(R.id.etNumber).visibility = View.GONE
            findViewById<TextView>(R.id.tvNumber).visibility = View.GONE
            findViewById<View>(R.id.vLien1).visibility = View.GONE
            findViewById<View>(R.id.vLien11).visibility = View.GONE
            findViewById<EditText>(R.id.etNumber).setText(null)
            findViewById<EditText>(R.id.etBankCardNumber).setClick(true)
            findViewById<EditText>(R.id.etBankCardNumber)
                .setTextColor(getResColor(android.R.color.black))
            findViewById<TextView>(R.id.tvBtn).setClick(true)
            findViewById<TextView>(R.id.tvBtn)
                .setBackgroundResource(R.drawable.common_shape_orange_btn)
            showBankCardInfo()
            return
        }
        // In the first stage, back closes the screen.
        finish()
    }

    /**
     * 设置开户行和卡号后四位
     */
    @SuppressLint("SetTextI18n")
    fun showBankCardInfo() {
        // Unlike the text set in afterOnCreate, this falls back to one generic message unless both
        // bank_name and number are non-empty.
        myBankCardInfo?.apply {
            // For example, bank_name "X" with number "6222001234567890" gives "X(7890)的信息".
            findViewById<TextView>(R.id.tv).text =
                if (!this.number.isNullOrEmpty() && !this.bank_name.isNullOrEmpty()) {
                    "${this.bank_name}(${
                        number.substring(
                            number.length - 4,
                            number.length
                        )
                    })的信息"
                } else "无法获取信息"
        }
    }

    /**
     * 显示短信验证提示
     */
    fun showSmsHint() {
        // The first line has 10 characters, so the grey span covers 0 to 10, and the black span
        // covers the newline at index 10 through the end at 19, taking in the 8-character second
        // line.
        val style = SpannableStringBuilder("本次操作需要短信确认\n请输入短信校验码")
        style.setSpan(
            ForegroundColorSpan(getResColor(R.color.common_color_666666)),
            0,
            10,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        style.setSpan(
            ForegroundColorSpan(getResColor(android.R.color.black)),
            10,
            style.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // Overwrites the bank-card header; handleBack restores it through showBankCardInfo.
        findViewById<TextView>(R.id.tv).text = style
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops only the most recently stored timer, so it no longer updates tvGetCode after the
        // activity is destroyed.
        countDown?.cancel()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is handled on key-up through handleBack and consumed by returning true, so
        // it steps back one stage, the same as the title's left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

}
