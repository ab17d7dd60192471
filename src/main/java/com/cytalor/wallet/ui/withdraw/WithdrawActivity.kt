/*
 * Runs a withdrawal screen. The user picks a bank card from a card list screen, can pick an order
 * amount from an order screen, types an amount, and confirms with a pay-password dialog. Results
 * from the card and order screens come back through onActivityResult, which updates bankCard, the
 * amount field and orderSign. refreshSubmitState enables submit only when a card is set and the
 * amount is positive. When onComplete receives the password, it observes the view model's withdraw
 * call; on success it opens a result screen and closes this one.
 */
package com.cytalor.wallet.ui.withdraw

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import app.core.R
import app.select.input.SimpleTextWatcher
import app.ui.util.extraOf
import app.imageengine.glide.loadNetworkImage
import app.ui.showToast
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.setClick
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.dialog.PayPasswordDialog
import com.cytalor.wallet.bean.BankCard
import com.cytalor.wallet.bean.Wallet
import com.cytalor.wallet.vm.WithdrawViewModel
import kotlinx.android.synthetic.main.wallet_activity_withdraw.*
import java.math.BigDecimal
import java.util.Locale

/**
 * 提现
 */
class WithdrawActivity : BaseActivity(), PayPasswordDialog.PasswordListener {

    /**
     * Layout id that contentViewResId hands to BaseActivity for inflation.
     */
    val layoutResId: Int = R.layout.wallet_activity_withdraw

    val viewModel: WithdrawViewModel by activityViewModelDelegate(WithdrawViewModel::class)
    /**
     * Selected card, set from the "key_data" launch extra or from the card-list result; onComplete
     * uses it with !!, so submit must stay blocked while it is null.
     */
    private var bankCard: BankCard? = null

    /**
     * Order signature returned by the order screen; it stays empty if no order was picked and is
     * passed unchanged to withdraw.
     */
    private var orderSign: String = ""
    override val contentViewResId: Int get() = layoutResId

    //钱包信息
    private val wallet by extraOf<Wallet?>("data")

    @SuppressLint("SetTextI18n")
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("我要提现")

        (intent.getSerializableExtra("key_data"))?.let {
            bankCard = it as BankCard
            renderBankCard(it)
        }

        // Opens the card list in choice mode; its result arrives under requestCodeSelectBankCard.
        layoutBankCard.setOnClickListener {
            try {
                val intent = Intent()
                intent.setComponent(
                    ComponentName(
                        BaseApplication.sApp, "com.cytalor.wallet.ui.card.BankCardListActivity"
                    )
                )
                intent.putExtra("open_choice_mode", true)
                startActivityForResult(intent, requestCodeSelectBankCard)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }

        // A card is required first because the order screen receives that card's id_card and
        // smallMoney.
        rlOrder.setOnClickListener {
            if (bankCard == null){
                showToast("请先选择收款账户")
                return@setOnClickListener
            }
            try {
                val intent = Intent()
                intent.setComponent(
                    ComponentName(
                        BaseApplication.sApp, "com.cytalor.wallet.ui.withdraw.WithdrawOrderActivity"
                    )
                )
                intent.putExtra("id_card", bankCard?.id_card)
                intent.putExtra("month_money", bankCard?.smallMoney.toString())
                // The balance is normalized through BigDecimal, and a null balance becomes "0"; if
                // wallet itself is null, the extra is null.
                intent.putExtra("all_money", wallet?.let { BigDecimal(it.balance ?: "0").toString() })
                startActivityForResult(intent, requestCodeSelectOrder)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }

        wallet?.let {
            // "%3.2f" prints two decimals, for example a balance of "1234.5" becomes "1234.50";
            // the width of 3 only pads very short values.
            tvAvailableCredit.text = "可提现总额${
                "%3.2f".format(
                    Locale.getDefault(), BigDecimal(it.balance ?: "0")
                )
            }元"
        }

        // Re-checks the submit state after every edit of the amount.
        edit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                refreshSubmitState()
            }
        })

        // Submit starts disabled until refreshSubmitState finds a card and a positive amount.
        tvSubmit.setClick(false)
        tvSubmit.setOnClickListener {
            if (bankCard == null) {
                return@setOnClickListener
            }
            // The dialog reports back through this activity's PasswordListener methods, onComplete
            // and onForget.
            PayPasswordDialog.Builder(this).show(supportFragmentManager)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun renderBankCard(it: BankCard) {
        // A card whose smallMoney equals BigDecimal("0") is not shown, and bankCard is not
        // reassigned here.
        if (it.smallMoney == BigDecimal("0")){
            return
        }
        tvName.text = it.card_name

        tvTitle.setTextColor(app.ui.util.getColor(android.R.color.black))
        tvSubtitle.setTextColor(app.ui.util.getColor(R.color.common_color_666666))
        tvCardWithdrawalAmount.setTextColor(app.ui.util.getColor(R.color.common_color_ff9624))

        // Storing the card here makes a card chosen from the list the one that withdraw and the
        // success screen use.
        bankCard = it

        ivLogo.visibility = View.VISIBLE
        tvSubtitle.visibility = View.VISIBLE
        tvCardWithdrawalAmount.visibility = View.VISIBLE
        ivLogo.loadNetworkImage(it.bank_img, width = 38, height = 38)
        tvTitle.text = it.bank_name
        tvSubtitle.text = it.number
        tvCardWithdrawalAmount.text = "本次可收款额度：${it.smallMoney}元"
    }

    override fun onComplete(password: String) {
        showProgressDialog()
        // The amount is sent as the raw text of the edit field.
        viewModel.withdraw(
            bankCard!!.aid, edit.text.toString(), password,
            orderSign, bankCard!!.id_card, bankCard!!.number
        ).observe(this) { response ->
            hideProgressDialog()

            // On failure the screen stays open and shows the server message.
            if (!response.isSuccessful) {
                showToast(response.msg)
                return@observe
            }

            try {
                val intent = Intent()
                intent.setComponent(
                    ComponentName(
                        BaseApplication.sApp, "com.cytalor.wallet.ui.withdraw.WithdrawSucceedActivity"
                    )
                )
                intent.putExtra("bank_name", bankCard!!.bank_name)
                intent.putExtra("id_card", bankCard!!.number)
                intent.putExtra("money", edit.text.toString())
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }

            // The screen finishes even when starting the success screen failed and only a toast
            // was shown.
            finish()
        }
    }

    override fun onForget(view: View) {
        try {
            val intent = Intent()
            intent.setComponent(
                ComponentName(
                    BaseApplication.sApp, "com.cytalor.wallet.ui.password.SelectPayPasswordModifyMannerActivity"
                )
            )
            startActivity(intent)
        } catch (e: Throwable) {
            showToast("找不到页面")
        }
    }

    companion object {
        /**
         * Request codes that let onActivityResult tell the card-list result from the order result.
         */
        const val requestCodeSelectBankCard = 112
        const val requestCodeSelectOrder = 113
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == requestCodeSelectBankCard) {
            data?.let {
                // Expects a BankCard under "KeyIntentForData"; the cast throws if the extra is
                // missing.
                val card = it.getSerializableExtra("KeyIntentForData") as BankCard
                renderBankCard(card)

                refreshSubmitState()
            }
        } else if (requestCode == requestCodeSelectOrder && resultCode == 113) {
            data?.let { it ->
                edit.setText(it.getStringExtra("selectMoney"))
                // The !! throws if the order screen returned no "orderSign".
                orderSign = it.getStringExtra("orderSign")!!
                // orderSignDo has to be present, its value is not used here
                it.getStringExtra("orderSignDo")!!

                tvMarker.visibility = View.VISIBLE
                tvHint.setTextColor(resources.getColor(R.color.common_color_666666))
                tvHint.text = "提现金额"
                tvHintDes.visibility = View.GONE
                // Once an order is chosen, card selection is locked and its arrow hidden, so the
                // card stays paired with that order.
                layoutBankCard.isEnabled = false
                ivArrows.visibility = View.GONE
            }
        }
    }

    /**
     * Submit is enabled and orange only when the text is non-empty, a card is set, and the text
     * parses to more than zero; unparseable text counts as zero. For example, "0.00" leaves it
     * disabled, while "5" with a card enables it.
     */
    private fun refreshSubmitState() {
        tvSubmit.setClick(!TextUtils.isEmpty(edit.text.toString()) && bankCard != null && (
            edit.text.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO
        ).compareTo(BigDecimal.valueOf(0)) > 0)
        tvSubmit.setBackgroundResource(
            if (!TextUtils.isEmpty(edit.text.toString()) && bankCard != null && (
                    edit.text.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO
                ).compareTo(BigDecimal.valueOf(0)) > 0
            ) R.drawable.common_shape_orange_btn else R.drawable.common_shape_orange_btn1
        )
    }
}
