/*
 * Shows the result screen after a withdrawal. It reads the bank name, card number and amount from
 * the launching intent's extras and writes them into two text views. The back control is hidden,
 * so the right-hand title action, which finishes the activity, is the way to leave.
 */
package com.cytalor.wallet.ui.withdraw

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import app.ui.util.extraOf
import app.ui.util.getColor as getColorCompat
import app.core.wallet.R
import com.cytalor.base.base.BaseActivity

class WithdrawSucceedActivity : BaseActivity() {

    override val contentViewResId: Int get() =
        R.layout.wallet_activity_withdraw_succeed

    /**
     * Each value is read from the launching intent's extra under the given key, so it is null when
     * the extra is absent; the card number uses the key "id_card".
     */
    val bankName by extraOf<String>("bank_name")
    val bankCardNumber by extraOf<String>("id_card")
    val money by extraOf<String>("money")

    @SuppressLint("SetTextI18n")
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        hideBack()
        setTitleText("结果详情")
        titleRightTextView?.setTextColor(getColorCompat(R.color.common_color_ff9624))
        setTitleRight("完成") { finish() }
        // Only the last four digits of the card number are shown
        bankCardNumber?.let {
            // If the bank name is B and the card number ends in 1234, the text reads "B (1234)".
            // The line is only set when a card number was passed.
            findViewById<TextView>(R.id.tv1).text = "${bankName} (${it.substring(it.length - 4)})"
        }
        findViewById<TextView>(R.id.tv2).text = "${money}元"
    }

}
