/*
 * Shows a finished payment, taking the pay type and amount from intent extras, labelling the
 * method with text and an icon, and closing when the complete button is tapped.
 */
package com.cytalor.wallet.ui.recharge

import android.annotation.SuppressLint
import android.os.Bundle
import app.lib.R
import app.ui.util.extraOf
import com.cytalor.base.base.BaseActivity
import kotlinx.android.synthetic.main.wallet_activity_pay_success.*

class PaySuccessActivity : BaseActivity() {

    private val layoutResId = R.layout.wallet_activity_pay_success

    val payType by extraOf("pay_type", 0)
    val money by extraOf("pay_money", "0")

    @SuppressLint("SetTextI18n")
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        tvComplete.setOnClickListener { finish() }
        // ".00" is appended to the amount text unchanged, so pay_money "50" displays as ￥50.00.
        tvMoney.text = "￥$money.00"
        // Any payType other than 1 is labelled Alipay, including the default 0 used when the extra
        // is absent.
        tvPayType.text = if (payType == 1) {
            "微信支付"
        } else {
            "支付宝支付"
        }
        tvPayType.setCompoundDrawablesRelativeWithIntrinsicBounds(if (payType == 1) {
            R.drawable.wallet_icon_recharge_wachat
        } else {
            R.drawable.wallet_icon_recharge_alipay
        }, 0, 0, 0)
    }

    override val contentViewResId: Int get() = layoutResId
}
