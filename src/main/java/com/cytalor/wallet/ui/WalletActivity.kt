/*
 * Shows the user's wallet. Each time the screen resumes, it fetches a Wallet through
 * WalletViewModel, writes the formatted amounts into the balance views and keeps the result in the
 * wallet field. The withdraw and pay-password click handlers read that field, so they do nothing
 * until a fetch has delivered data. Other screens are opened by class name through explicit
 * components. Every such launch catches a failure and shows a toast instead of crashing. The
 * colour overrides at the end supply fixed toolbar, title and status bar styling to BaseActivity.
 */
package com.cytalor.wallet.ui

import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.imagecompress.ObjectPrefs
import app.ui.showToast
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as getResColor
import app.lib.wallet.R
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.User
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.wallet.bean.Wallet
import com.cytalor.wallet.vm.WalletViewModel
import kotlinx.android.synthetic.main.wallet_activity_wallet.*
import java.math.BigDecimal
import java.util.Locale

class WalletActivity : BaseActivity() {

    override val contentViewResId: Int get() {
        return R.layout.wallet_activity_wallet
    }

    val viewModel by activityViewModelDelegate(WalletViewModel::class)
    /**
     * Loaded once when the activity is constructed, so a stored User changed later is not seen
     * here. It may be null, and then the internet-bank text keeps whatever visibility the layout
     * gives it.
     */
    private val user = ObjectPrefs.load(User::class.java)
    /**
     * Holds the last Wallet that arrived with data in onResume. It stays null until then, and this
     * class never clears it afterwards.
     */
    private var wallet: Wallet? = null

    private lateinit var tvTotalMoney: TextView
    private lateinit var tvEarnestMoney: TextView
    private lateinit var tvAvailableBalance: TextView

    /**
     * Parses the amount exactly with BigDecimal and prints two decimals, for example "12.5"
     * becomes "12.50" and "0" becomes "0.00". The separator follows the default locale, so a
     * comma-decimal locale prints "12,50". A non-numeric string makes BigDecimal throw
     * NumberFormatException.
     */
    fun formatMoney(money: String): String {
        return String.format(Locale.getDefault(),"%3.2f", BigDecimal(money))
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("我的钱包")

        val tv_withdraw_error_remind = findViewById<TextView>(R.id.tv_withdraw_error_remind)
        tvTotalMoney = findViewById<TextView>(R.id.tv_total_money)
        tvEarnestMoney = findViewById<TextView>(R.id.tv_earnest_money)
        val tv_withdrawing = findViewById<TextView>(R.id.tv_withdrawing)
        tvAvailableBalance = findViewById<TextView>(R.id.tv_available_balance)

        setTitleRight("流水") {
            try{
                // If no activity with this class name exists, startActivity throws, and the catch
                // turns that into a toast.
                startActivity(Intent().apply { component = ComponentName(BaseApplication.sApp,"com.cytalor.wallet.ui.WalletFlowActivity") })
            }catch (t: Throwable){
                showToast("找不到页面")
            }
        }

        findViewById<LinearLayout>(R.id.layoutBankCard).setOnClickListener {
            try{
                startActivity(Intent().apply { component = ComponentName(BaseApplication.sApp,"com.cytalor.wallet.ui.card.BankCardListActivity") })
            }catch (t: Throwable){
                showToast("找不到页面")
            }
        }
        findViewById<LinearLayout>(R.id.layoutRecharge).setOnClickListener {
            try{
                startActivity(Intent().apply { component = ComponentName(BaseApplication.sApp,"com.cytalor.wallet.ui.recharge.RechargeActivity") })
            }catch (t: Throwable){
                showToast("找不到页面")
            }
        }
        findViewById<LinearLayout>(R.id.layoutWithdraw).setOnClickListener {
            // Guards against taps before the first successful fetch, which also makes the later
            // wallet!! dereferences in this listener safe to reach.
            if (wallet == null){
                return@setOnClickListener
            }
            // The checks run in order, password first and then card binding, and each stops at a
            // dialog. Any password value other than 1 counts as not yet set here.
            if (wallet!!.password != 1){
                CommonUseDialog.Builder(
                        text = "您还未设置支付密码,\n请先设置密码",
                        textColor = getResColor(R.color.common_color_ff0000),
                        leftBtnText = "取消",
                        rightBtnText = "去设置",
                        rightBtnClickListener = View.OnClickListener {
                            try{
                                startActivity(Intent().apply { component = ComponentName(BaseApplication.sApp,"com.cytalor.wallet.ui.password.SelectPayPasswordModifyMannerActivity") })
                            }catch (t: Throwable){
                                showToast("找不到页面")
                            }
                        }
                ).show(supportFragmentManager)
                return@setOnClickListener
            }
            // Only type 1 lets the user proceed; any other type, including 2, asks them to add a
            // card first.
            if (wallet!!.type != 1){
                CommonUseDialog.Builder(
                        text = "需要绑定银行卡",
                        textColor = getResColor(R.color.common_color_ff0000),
                        leftBtnText = "我再想想",
                        rightBtnText = "去添加",
                        rightBtnClickListener = View.OnClickListener {
                            try{
                                startActivity(Intent().apply {
                                    component = ComponentName(BaseApplication.sApp,"com.cytalor.wallet.ui.card.AddBankCardActivity")
                                    // Passes next_type 2 to the add-card screen; this file does
                                    // not read that value back.
                                    putExtra("next_type",2)
                                })
                            }catch (t: Throwable){
                                showToast("找不到页面")
                            }
                        }
                ).show(supportFragmentManager)
                return@setOnClickListener
            }
            try{
                // Opens the card list in choice mode with the current wallet attached. The result
                // comes back under request code 112.
                startActivityForResult(Intent().apply {
                    component = ComponentName(BaseApplication.sApp,"com.cytalor.wallet.ui.card.BankCardListActivity")
                    putExtra("open_choice_mode",true)
                    putExtra("from_tixian",true)
                    putExtra("data",wallet)
                },112)
            }catch (t: Throwable){
                showToast("找不到页面")
            }

        }
        findViewById<LinearLayout>(R.id.layoutPayPassword).setOnClickListener {
            if (wallet == null){
                return@setOnClickListener
            }
            // Unlike the withdraw check, only the value 2 goes to the modify-manner screen, and
            // every other value, 1 included, goes to the remember-password screen.
            if (wallet!!.password == 2){
                try{
                    startActivity(Intent().apply { component = ComponentName(BaseApplication.sApp,"com.cytalor.wallet.ui.password.SelectPayPasswordModifyMannerActivity") })
                }catch (t: Throwable){
                    showToast("找不到页面")
                }
            }else{
                try{
                    startActivity(Intent().apply { component = ComponentName(BaseApplication.sApp,"com.cytalor.wallet.ui.password.DoYouRememberThePaymentPasswordActivity") })
                }catch (t: Throwable){
                    showToast("找不到页面")
                }
            }
        }

        if (user != null){
            // Shows the text only for userType 1 or 2 and hides it for any other value.
            tvInternetBusinessBankText.visibility = if (user.userType == 1 || user.userType == 2) View.VISIBLE else View.GONE
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from recharge, withdraw or card screens refreshes the
        // amounts. The loading view stays until the observer below switches to the content or
        // error view.
        showLoadingView()
        viewModel.getWallet().observe(this, Observer<ApiResponse<Wallet>> {
            // On failure the server message is toasted and the error view replaces the content.
            // The previous wallet value is kept.
            if (!it.isSuccessful){
                showToast(it.msg)
                showErrorView()
                return@Observer
            }
            showContentView()
            // A successful response with null data shows the content view but leaves the wallet
            // field and all the views unchanged.
            it.data?.let { it2 ->
                wallet = it2
                // A null amount field is shown as "0.00" rather than left blank.
                tvTotalMoney.text = formatMoney(it2.total_money?:"0")
                tvAvailableBalance.text = formatMoney(it2.balance?:"0")
                tvEarnestMoney.text = formatMoney(it2.bond?:"0")
                // The withdrawing amount is shown as the raw string, without going through
                // formatMoney.
                tv_withdrawing.text = it2.out
                // Only types 1 and 2 restyle the subtitle. Any other type leaves the text, colour
                // and icon from the layout or a previous fetch.
                when(it2.type){
                    1 -> {
                        tvBankCardSubtitle.text = "已绑定"
                        tvBankCardSubtitle.setTextColor(getResColor(R.color.common_color_999999))
                        tvBankCardSubtitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.common_icon_done_green,0)
                    }
                    2 -> {
                        tvBankCardSubtitle.text = "未绑定"
                        tvBankCardSubtitle.setTextColor(getResColor(R.color.common_color_ff5a5a))
                        tvBankCardSubtitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.common_icon_arrows_333,0)
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The status bar and toolbar use the same colour, so the header reads as a single block.
     */
    override fun onStatusBarColor(): Int {
        return Color.parseColor("#FF9624")
    }

    override fun onToolbarBackgroundColor(): Int {
        return Color.parseColor("#FF9624")
    }

    /**
     * The title, back and right texts are all white, matching the white back icon below, so they
     * stand out against the coloured toolbar.
     */
    override fun onTitleViewTextColor(): Int {
        return Color.parseColor("#FFFFFF")
    }

    override fun onBackViewTextColor(): Int {
        return Color.parseColor("#FFFFFF")
    }

    override fun onRightTextViewTextColor(): Int {
        return Color.parseColor("#FFFFFF")
    }

    override fun onBackViewLeftIcon(): Int {
        return R.drawable.icon_back_white
    }
}
