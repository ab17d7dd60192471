/*
 * Lets the user enter a recharge amount, pick Alipay or WeChat, and pay. Edits to the amount
 * enable or disable submit and cap the amount. Submit asks RechargeViewModel for an order, then
 * passes its title, number and fee to BCPayUtils and observes the payment result. On success it
 * opens PaySuccessActivity with the type and amount and finishes; cancel or error only shows a
 * toast.
 */
package com.cytalor.wallet.ui.recharge

import java.math.BigDecimal
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import androidx.lifecycle.Observer
import app.lib.R
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.clickWithTrigger
import app.ui.util.getColor as getResColor
import app.ui.util.hideSoftKeyboard
import app.ui.util.setClick
import app.ui.showToast
import app.select.input.SimpleTextWatcher
import cn.velsalin.entity.BCPayResult
import cn.velsalin.entity.PayResult
import cn.velsalin.utils.BCPayUtils
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.utils.FromJNIGetKeyUtils
import com.cytalor.wallet.bean.RechargeInfo
import com.cytalor.wallet.vm.RechargeViewModel
import kotlinx.android.synthetic.main.wallet_activity_recharge.*

class RechargeActivity : BaseActivity() {

    // Pay-type codes, passed both to BCPayUtils and to the recharge-info request.
    companion object {
        const val ALI_PAY = 1
        const val WE_CHAT = 2
    }

    private val layoutResId = R.layout.wallet_activity_recharge

    val viewModel by activityViewModelDelegate(RechargeViewModel::class)
    private lateinit var payUtils: BCPayUtils

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("我要充值")
        // payUtils must exist before submit can run; it is built here with a WeChat id read
        // through FromJNIGetKeyUtils.
        payUtils = BCPayUtils(this, FromJNIGetKeyUtils.getWeChatIdFromJNI(this))
        // Runs after every edit: empty text disables submit and uses the lighter color, and
        // non-empty text enables it with the stronger color.
        edit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                tvSubmit.setClick(!TextUtils.isEmpty(edit.text.toString()))
                tvSubmit.setBackgroundColor(
                    if (TextUtils.isEmpty(edit.text.toString())) {
                        getResColor(R.color.common_color_ffb266)
                    } else {
                        getResColor(R.color.common_color_ff9624)
                    }
                )
                if (!TextUtils.isEmpty(edit.text.toString())) {
                    // A lone "0" is cleared. setText runs this watcher again with empty text,
                    // which disables submit, so this pass returns at once.
                    if (edit.text.toString() == "0") {
                        edit.setText(null)
                        return
                    }
                    // A single recharge is capped at 20000000
                    if (edit.text.toString().toInt() > 20000000) {
                        // Entering 25000000 sets the field to 20000000, moves the cursor to its
                        // end and hides the keyboard. setText runs this watcher again, and that
                        // pass finds the value in range.
                        edit.setText(20000000.toString())
                        edit.setSelection(edit.text.toString().length)
                        showToast("单次充值最高20000000")
                        edit.hideSoftKeyboard()
                    }
                }
            }
        })
        // Submit stays disabled until the watcher sees text.
        tvSubmit.setClick(false)
        tvSubmit.clickWithTrigger(1000) {
            requestRecharge()
        }
    }

    override val contentViewResId: Int get() = layoutResId

    // The checked radio button is mapped twice, once for the SDK and once for the request, and
    // both mappings use the same fallback.
    fun requestRecharge() {

        showProgressDialog()
        when (rg.checkedRadioButtonId) {
            R.id.rbAliPay -> {
                payUtils.setPayType(ALI_PAY)
            }
            R.id.rbWaChat -> {
                payUtils.setPayType(WE_CHAT)
            }
            else -> {
                // As for the request below, no checked button means ALI_PAY.
                payUtils.setPayType(ALI_PAY)
            }
        }
        viewModel.getRechargeInfo(
            when (rg.checkedRadioButtonId) {
                R.id.rbAliPay -> {
                    ALI_PAY
                }
                R.id.rbWaChat -> {
                    WE_CHAT
                }
                else -> {
                    ALI_PAY
                }
            }
            , edit.text.toString()
        ).observe(this, Observer<ApiResponse<RechargeInfo>> { response ->
            hideProgressDialog()
            // A failed response shows its message. A successful response with null data only hides
            // the dialog.
            if (response.isSuccessful) {
                response.data?.let {
                    // The SDK fee is in hundredths: a money of 12.5 becomes BigDecimal 12.5, moved
                    // two places to 1250. Building the BigDecimal from the string avoids binary
                    // rounding of the value.
                    payUtils
                        .setBillTitle(it.title)
                        .setBillNum(it.order_id)
                        .setBillTotalFee(BigDecimal(it.money.toString()).movePointRight(2).toInt())
                        .execute()
                        .observe(this, Observer<PayResult<BCPayResult>> { cb ->
                            when (cb.status) {
                                // Because the target is named by a string, a missing class is
                                // caught below as an exception. The recharge screen finishes
                                // either way.
                                PayResult.Status.SUCCESS -> {
                                    try {
                                        val intent = Intent()
                                        val componentName = ComponentName(
                                            BaseApplication.sApp,
                                            "com.cytalor.wallet.ui.recharge.PaySuccessActivity"
                                        )
                                        intent.component = componentName
                                        // The server type minus one is passed (1 Alipay → 0, 2 WeChat
                                        // → 1); the success page shows WeChat only when this equals 1.
                                        intent.putExtra("pay_type", response.data!!.type - 1)
                                        // The amount shown is the field text at the time of
                                        // success, not the server's money value.
                                        intent.putExtra("pay_money", edit.text.toString())
                                        startActivity(intent)
                                    } catch (e: Throwable) {
                                        showToast("找不到页面")
                                    }
                                    finish()
                                }
                                // Cancel and error keep this screen open for a retry. Other
                                // statuses are ignored.
                                PayResult.Status.CANCEL, PayResult.Status.ERROR -> {
                                    showToast(cb.message)
                                }
                                else -> {
                                }
                            }
                        })
                }
            } else {
                showToast(response.msg)
            }
        })
    }
}
