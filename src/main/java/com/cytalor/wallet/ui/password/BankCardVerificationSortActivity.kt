/*
 * Loads the user's bound cards through the view model and shows them with MyBankCardViewBinder,
 * between the loading, error and content states. The view model's LiveData is observed once per
 * creation: a failed response shows its message and the error view, and a success fills the list
 * and shows an empty note when there are no cards. Tapping a card opens the verification screen by
 * class name with the card as an extra.
 */
package com.cytalor.wallet.ui.password

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.showToast
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.wallet.adapter.MyBankCardItemClickListener
import app.wallet.adapter.MyBankCardViewBinder
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.wallet.R
import com.cytalor.wallet.bean.MyBankCard
import com.cytalor.wallet.vm.BankCardVerificationSortViewModel

/**
 * Lists the user's bound cards (/bankcarIndexNew); the picked card is verified on
 * BankCardVerificationActivity before a new pay password is set. Opened from the face error
 * screen and the pay-password screens.
 */
class BankCardVerificationSortActivity : BaseActivity(), MyBankCardItemClickListener {

    override val contentViewResId: Int get() = R.layout.wallet_activity_bank_card_verification_sort

    /**
     * activityViewModelDelegate supplies the view model for this activity.
     */
    private val viewModel by activityViewModelDelegate(BankCardVerificationSortViewModel::class)
    private val adapter = MultiTypeAdapter()

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("银行卡验证")
        // The heading text comes from the view model, not from the layout.
        findViewById<TextView>(R.id.tvSortTitle).text = viewModel.getBankCardTitle()
        // Each card row reports its clicks to onItemClick through this activity.
        adapter.register(MyBankCard::class.java, MyBankCardViewBinder(this))
        findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // The loading view stays until the first response arrives.
        showLoadingView()
        viewModel.getMyBankCards().observe(this) { response ->
            if (!response.isSuccessful) {
                // A failed response shows its msg and the error view, and leaves the list
                // untouched.
                showToast(response.msg)
                showErrorView()
                return@observe
            }
            showContentView()
            // A null data list counts as no cards, so the empty note shows instead of failing.
            val cards = response.data.orEmpty()
            adapter.setItems(cards)
            // setItems alone does not redraw the list; notifyDataSetChanged does.
            adapter.notifyDataSetChanged()
            findViewById<View>(R.id.tvSortEmpty).visibility = if (cards.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onItemClick(view: View, myBankCard: MyBankCard, position: Int) {
        try {
            startActivity(Intent().apply {
                // The screen is named by a class-name string, so a missing class fails at start
                // time; the Throwable catch turns that into a toast.
                component = ComponentName(BaseApplication.sApp, "com.cytalor.wallet.ui.password.BankCardVerificationActivity")
                // The card travels under "my_bank_card_info", the key the verification screen
                // reads.
                putExtra("my_bank_card_info", myBankCard)
            })
        } catch (e: Throwable) {
            showToast("找不到页面")
        }
    }
}
