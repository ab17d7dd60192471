/*
 * Lists the user's bank cards either to manage them or, when the "open_choice_mode" extra is true,
 * to pick one. Cards come from BankCardListViewModel each time the screen resumes.
 * BankCardItemBinder gets the mode flag and this activity as its BankCardActionListener, which
 * routes row taps, delete, open-merchant and call actions back here. In choice mode a card with
 * positive smallMoney is either forwarded to the withdraw screen or returned to the caller; any
 * other card only raises quota toasts. A notice dialog for user type 2 shows at most once a day,
 * and PrefsStore keeps both the last shown date and an opt-out flag.
 */
package com.cytalor.wallet.ui.card

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as colorOf
import app.imagecompress.DateUtils
import app.imagecompress.ObjectPrefs
import app.imagecompress.PrefsStore
import app.ui.callRes
import app.ui.util.colorText
import app.ui.util.extraOf
import app.ui.showToast
import app.core.wallet.R
import app.wallet.adapter.BankCardActionListener
import app.wallet.adapter.BankCardItemBinder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.common.bean.User
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.widget.decoration.ListItemDecoration
import com.cytalor.wallet.bean.BankCard
import com.cytalor.wallet.vm.BankCardListViewModel
import java.math.BigDecimal

class BankCardListActivity : CommonListActivity<BankCard>(),
    BankCardActionListener {

    private val viewModel: BankCardListViewModel by activityViewModelDelegate(BankCardListViewModel::class)
    private val layoutResId = R.layout.wallet_activity_bank_card_list
    private lateinit var tvLabel: TextView
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView

    /**
     * Read from the launching intent and false when absent. It sets the title, the label's
     * visibility, the binder's mode and what a tap does.
     */
    private val openChoiceMode: Boolean by extraOf("open_choice_mode", false)

    /**
     * Loaded once when the activity object is built, not on each resume. It is null when nothing
     * is stored, and then the notice dialog never shows.
     */
    private val user: User? = ObjectPrefs.load(User::class.java)

    override fun hasListFixedSize(): Boolean {
        return false
    }

    /**
     * Always asks for page 1. With isLoadNextPage false, that single response is the full card
     * list.
     */
    override fun bindDataList(page: Int): LiveData<ApiResponse<List<BankCard>>> {
        return viewModel.loadBankCards(1)
    }

    override val contentViewResId: Int get() {
        return layoutResId
    }

    override fun emptyLayoutResId(): Int {
        return R.layout.wallet_layout_bank_card_list_empty
    }

    override fun onFindViewById() {
        tvLabel = findViewById(R.id.tv_label)
        mSmartRefreshLayout = findViewById(R.id.srl)
        mRecyclerView = findViewById(R.id.recyclerView)
    }

    override fun bindLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    override fun bindRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout {
        return mSmartRefreshLayout
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout {
        return getMultipleStatusView()
    }

    override fun isLoadNextPage(): Boolean {
        return false
    }

    override fun onAdapterRegister() {
        multiTypeAdapter.register(
            BankCard::class,
            BankCardItemBinder(
                openChoiceMode,
                this
            )
        )
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText(if (openChoiceMode) "选择银行卡" else "我的银行卡")
        // The add screen is started by class name through ComponentName. Any Throwable from
        // starting it, such as a missing activity, turns into a toast rather than a crash.
        setTitleRight("添加", View.OnClickListener {
            try {
                val intent = Intent()
                intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.wallet.ui.card.AddBankCardActivity")
                startActivity(intent)
            } catch (throwable: Throwable) {
                showToast("找不到页面")
            }
        })
        mRecyclerView.addItemDecoration(ListItemDecoration(this@BankCardListActivity, 1, false))
        tvLabel.visibility = if (openChoiceMode) View.VISIBLE else View.GONE
        // The notice is only considered in choice mode, and only for a stored user whose userType
        // is 2.
        if (openChoiceMode && user != null && user?.userType == 2) {
            // The opt-out flag defaults to true and only TodayDateResetClickListener sets it to
            // false. Once that happens, no later launch shows the notice.
            val isTodayDate = PrefsStore.get("isBankCardListTodayDate", true) as Boolean
            if (isTodayDate) {
                // The last shown date defaults to "". The dialog shows only when the stored date
                // differs from today's, and today's date is saved before the dialog opens. So
                // closing it without a choice still counts as shown for the day.
                val todayDate = PrefsStore.get("BankCardListTodayDate", "")
                val currentDate = DateUtils.getCurrentDate()
                if (todayDate != currentDate) {
                    PrefsStore.put("BankCardListTodayDate", currentDate)
                    val title = "温馨提示"
                    val titleColorId = colorOf(android.R.color.black)
                    val contentColorId = colorOf(android.R.color.black)
                    val content = SpannableString("由于系统升级，当持卡人开通成功网商钱包时才可以进行提现，请到 我的钱包->银行卡 处理未开通的银行卡")
                    // Colours only the matched path text inside the message, leaving the rest
                    // black.
                    content.colorText("我的钱包->银行卡", colorOf(R.color.common_color_ff9624))
                    val leftText = "不再提示"
                    val leftTextColorId = colorOf(R.color.common_color_999999)
                    val leftBtnClickListener = TodayDateResetClickListener
                    val rightText = "确定"
                    val rightTextColorId = colorOf(R.color.common_color_ff9624)
                    CommonUseDialog.Builder(
                        title = title,
                        titleTextColor = titleColorId,
                        contentBold = true,
                        text = content,
                        textColor = contentColorId,
                        leftBtnText = leftText,
                        leftBtnTextColor = leftTextColorId,
                        leftBtnClickListener = leftBtnClickListener,
                        rightBtnText = rightText,
                        rightBtnTextColor = rightTextColorId
                    ).show(supportFragmentManager)
                }
            }
        }
    }

    override fun onItemClick(view: View, dataModel: BankCard, position: Int) {
        val zero = BigDecimal("0.0")
        // compareTo ignores scale, so a card whose smallMoney is BigDecimal("0.00") compares equal
        // to 0.0 and is not selectable, whereas equals would treat the two as different.
        if (openChoiceMode && dataModel.smallMoney.compareTo(zero) > 0) {
            val isTixian = intent.getBooleanExtra("from_tixian", false)
            if (isTixian) {
                try {
                    val intent = Intent()
                    intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.wallet.ui.withdraw.WithdrawActivity")
                    intent.putExtra("key_data", dataModel)
                    // Passes the launching intent's "data" extra to the withdraw screen unchanged,
                    // next to the chosen card.
                    intent.putExtra("data", getIntent().getSerializableExtra("data"))
                    startActivity(intent)
                    // Closing here means Back from the withdraw screen skips this list.
                    finish()
                } catch (throwable: Throwable) {
                    showToast("找不到页面")
                }
                // Returning here stops a withdraw-bound tap from also setting a result below.
                return
            }
            val intent = Intent()
            intent.putExtra("KeyIntentForData", dataModel)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else if (openChoiceMode) {
            if (BigDecimal(dataModel.yearQuota).compareTo(zero) <= 0) {
                showToast("该收款人本年度可提现额度已用完")
            }
            if (BigDecimal(dataModel.monthPeopleQuota).compareTo(zero) <= 0) {
                showToast("该收款人本月可提现额度已用完")
            }
            if (BigDecimal(dataModel.monthCardQuota).compareTo(zero) <= 0) {
                showToast("该卡本月可提现额度已用完")
            }
        }
    }

    /**
     * An absent aid is sent as "". If the call fails, the server message is shown and the list is
     * left as it was. On success the row at the tapped position is removed, and the empty layout
     * appears once the last card is gone.
     */
    override fun onDeleteClick(view: View, dataModel: BankCard, position: Int) {
        showProgressDialog()
        viewModel.deleteBankCard(dataModel.aid ?: "").observe(this, Observer {
            hideProgressDialog()
            if (!it.isSuccessful) {
                showToast(it.msg)
                return@Observer
            }
            multiTypeAdapter.removeItem(position)
            if (multiTypeAdapter.items.isEmpty()) {
                showEmptyView()
            }
        })
    }

    /**
     * Sends the card's aid under "BankCardId". A start failure gives the same toast as the other
     * screen launches.
     */
    override fun onOpenInternetMerchantClick(view: View, dataModel: BankCard, position: Int) {
        try {
            val intent = Intent()
            intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.wallet.ui.card.OpenInternetMerchantActivity")
            intent.putExtra("BankCardId", dataModel.aid)
            startActivity(intent)
        } catch (throwable: Throwable) {
            showToast("找不到页面")
        }
    }

    /**
     * Hands the customer service number string resource to callRes.
     */
    override fun onContactCustomerServiceClick(view: View, dataModel: BankCard, position: Int) {
        callRes(R.string.common_text_service_number)
    }

    /**
     * Reloading on every resume makes a card added on the add screen show up when the user comes
     * back.
     */
    override fun onResume() {
        super.onResume()
        showLoadingView()
        getListData(true)
    }

    // "Don't remind again": stops the daily notice dialog from showing
    private object TodayDateResetClickListener : View.OnClickListener {

        /**
         * Stores false in the flag that afterOnCreate reads with a default of true, which ends the
         * notice on every later visit.
         */
        override fun onClick(v: View?) {
            PrefsStore.put("isBankCardListTodayDate", false)
        }
    }
}
