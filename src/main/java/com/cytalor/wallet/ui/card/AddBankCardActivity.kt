/*
 * Collects a cardholder's name, ID number, phone and card number, works out the issuing bank, and
 * sends a bind request through AddBankCardViewModel. The bank comes from a delayed lookup on the
 * typed card number, run by handler and queryBankRunnable, or from a picker screen whose answer
 * arrives in onActivityResult under request code 112. The bind response goes to BindCardObserver,
 * which may ask for a relationship and resubmit, ask whether to open an account, or move on
 * according to next_type and finish. requestParams is shared by all of these and gathers the bank,
 * relationship and field values across calls. The ID number field uses a custom keyboard instead
 * of the system one, and back handling depends on whether it is showing.
 */
package com.cytalor.wallet.ui.card

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cytalor.zyb.R.color as ColorRes
import com.cytalor.zyb.R.layout as LayoutRes2
import app.res.drawable4.ViewIds
import app.ui.popup.listener.SelectionListener
import app.ui.util.extraOf
import app.ui.showToast
import keyboard.KeyboardHelper
import app.imagecompress.ObjectPrefs
import app.select.input.SimpleTextWatcher
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.banSoftKeyboard
import app.ui.util.getColor
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.User
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.keyboard.MyKeyboardView
import com.cytalor.wallet.bean.AddBankCardRequestParams
import com.cytalor.wallet.bean.BankCard
import com.cytalor.wallet.bean.BindBankCardResult
import com.cytalor.wallet.ui.card.dialog.RelationDialog
import com.cytalor.wallet.vm.AddBankCardViewModel

class AddBankCardActivity : BaseActivity() {

    /**
     * Held while a relation dialog is open, so another is_self == -1 result does not create a
     * second one; DialogDismissListener sets it back to null.
     */
    private var relationDialog: RelationDialog? = null

    /**
     * Last card returned by the bank picker.
     */
    private var bankCard: BankCard? = null

    override val contentViewResId: Int get() = LayoutRes2.wallet_activity_add_bank_card

    val viewModel: AddBankCardViewModel by activityViewModelDelegate(AddBankCardViewModel::class)

    /**
     * Read from the "next_type" intent extra, defaulting to 0: 1 also sets the request type and
     * opens the pay password SMS screen after binding, 2 opens the card list, and any other value
     * just finishes.
     */
    private val nextType: Int by extraOf("next_type", 0)

    /**
     * Lives as long as the activity: bank id or name is set by the picker or the lookup,
     * relationship by the relation dialog, and the text fields are overwritten on every submit.
     */
    private val requestParams = AddBankCardRequestParams()

    /**
     * Created near the end of afterOnCreate; the !! reads in the focus listener, onBackPressed and
     * isCutdispatchTouch need it to exist by then.
     */
    private var mCustomKeyboard: KeyboardHelper? = null

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("绑定银行卡")
        // Prefills the name from a stored User when one can be loaded.
        ObjectPrefs.load(User::class.java)?.let {
            findViewById<EditText>(ViewIds.etName).setText(it.name)
        }

        // Look up the issuing bank shortly after a long enough card number has been typed
        findViewById<EditText>(ViewIds.etBankCardNumber).addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(sequence, start, before, count)
                // Each change cancels any pending lookup first, so typing quickly keeps pushing it
                // back and only the last change triggers a query.
                handler.removeCallbacks(queryBankRunnable)
                if (TextUtils.isEmpty(findViewById<EditText>(ViewIds.etBankCardNumber).text.toString())) {
                } else {
                    // Only numbers of 16 or more characters are looked up, 1200 ms after the last
                    // change; at 15 or fewer the cancelled lookup is not rescheduled.
                    if (findViewById<EditText>(ViewIds.etBankCardNumber).text.toString().length > 15) {
                        handler.postDelayed(queryBankRunnable, 1200)
                    }
                }
            }
        })

        findViewById<TextView>(ViewIds.tvSelectBankCard).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    val intent = Intent()
                    // Opens the picker by class name; if starting it throws, a toast is shown
                    // instead, and the chosen card is handled in onActivityResult under request
                    // code 112.
                    intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.wallet.ui.card.AttributionBankListActivity")
                    startActivityForResult(intent, 112)
                } catch (ex: Throwable) {
                    showToast("找不到页面")
                }
            }
        })
        findViewById<TextView>(ViewIds.tvSubmit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                submit()
            }
        })
        findViewById<EditText>(ViewIds.etIdentificationNumber).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                // Gaining focus hides the system input method so only the custom keyboard is used;
                // losing focus hides the custom keyboard.
                if (hasFocus) {
                    val imm = application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                } else {
                    if (mCustomKeyboard!!.isShowing) {
                        mCustomKeyboard?.hide()
                    }
                }
            }
        }
        // The system keyboard is blocked on this field before KeyboardHelper attaches the custom
        // keyboard view to it.
        banSoftKeyboard(findViewById<EditText>(ViewIds.etIdentificationNumber))
        mCustomKeyboard = KeyboardHelper(this, findViewById<MyKeyboardView>(ViewIds.customKeyboard), findViewById<EditText>(ViewIds.etIdentificationNumber))
        findViewById<EditText>(ViewIds.etIdentificationNumber).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                mCustomKeyboard?.show()
                // Returning false lets the EditText still handle the touch itself, such as taking
                // focus and placing the cursor.
                return false
            }
        })
    }

    private val handler: Handler = Handler()
    /**
     * Runs 1200 ms after the last qualifying change, so it reads the field again and skips if it
     * has since been cleared.
     */
    private val queryBankRunnable = Runnable {
        if (TextUtils.isEmpty(findViewById<EditText>(ViewIds.etBankCardNumber).text.toString())) {
            return@Runnable
        }
        // Each run observes a fresh LiveData tied to this activity's lifecycle; a failed response
        // only shows its message.
        viewModel.queryAttributionBank(findViewById<EditText>(ViewIds.etBankCardNumber).text.toString()).observe(this, Observer {
            if (!it.isSuccessful) {
                showToast(it.msg)
                return@Observer
            }
            val result = it.data
            if (result != null) {
                if (!TextUtils.isEmpty(result.bankName)) {
                    // A found bank name goes into the request and the bank field, and the field is
                    // made not clickable so the picker is no longer opened from it.
                    requestParams.setApiName(result.bankName)
                    findViewById<TextView>(ViewIds.tvSelectBankCard).text = result.bankName
                    findViewById<TextView>(ViewIds.tvSelectBankCard).isClickable = false
                }
            }
        })
    }

    /**
     * Checks fields in a fixed order: name, ID number, phone, card number, then bank; the first
     * empty one shows its hint as a toast and stops the submit.
     */
    private fun submit() {
        val etName = findViewById<EditText>(ViewIds.etName)
        if (TextUtils.isEmpty(etName.text.toString())) {
            showToast(etName.hint.toString())
            return
        }
        val etIdentificationNumber = findViewById<EditText>(ViewIds.etIdentificationNumber)
        if (TextUtils.isEmpty(etIdentificationNumber.text.toString())) {
            showToast(etIdentificationNumber.hint.toString())
            return
        }
        val etMobilePhoneNumber = findViewById<EditText>(ViewIds.etMobilePhoneNumber)
        if (TextUtils.isEmpty(etMobilePhoneNumber.text.toString())) {
            showToast(etMobilePhoneNumber.hint.toString())
            return
        }
        val etBankCardNumber = findViewById<EditText>(ViewIds.etBankCardNumber)
        if (TextUtils.isEmpty(etBankCardNumber.text.toString())) {
            showToast(etBankCardNumber.hint.toString())
            return
        }
        val tvSelectBankCard = findViewById<TextView>(ViewIds.tvSelectBankCard)
        // The bank field holds text only after the lookup or the picker filled it.
        if (TextUtils.isEmpty(tvSelectBankCard.text.toString())) {
            showToast(tvSelectBankCard.hint.toString())
            return
        }
        // type is only written for nextType 1; otherwise whatever requestParams already holds is
        // sent.
        if (nextType == 1) {
            requestParams.type = nextType.toString()
        }
        requestParams.card_name = etName.text.toString()
        requestParams.id_card = etIdentificationNumber.text.toString()
        requestParams.phone = etMobilePhoneNumber.text.toString()
        requestParams.number = etBankCardNumber.text.toString()
        // The progress dialog is hidden again at the start of BindCardObserver.onChanged.
        showProgressDialog()
        viewModel.bindBankCard(requestParams).observe(this, BindCardObserver(this))
    }

    /**
     * Holds the activity explicitly and checks in order: failure shows the message; is_self == -1
     * with no relation dialog held opens one; open_status == -1 asks about opening an account;
     * otherwise it navigates by nextType and finishes. A successful response with null data does
     * nothing more.
     */
    private class BindCardObserver(val activity: AddBankCardActivity) : Observer<ApiResponse<BindBankCardResult>> {
        override fun onChanged(response: ApiResponse<BindBankCardResult>) {
            activity.hideProgressDialog()
            if (!response.isSuccessful) {
                showToast(response.msg)
                return
            }
            val result = response.data
            if (result != null) {
                // The card holder is not the user: ask for the relationship and submit again
                if (result.is_self == -1) {
                    // When a relation dialog is already held, this result goes on to the
                    // open_status check below.
                    if (activity.relationDialog == null) {
                        activity.relationDialog = RelationDialog(
                                RelationSelectListener(this, response), DialogDismissListener(this, response)
                        )
                        activity.relationDialog?.showSafely(activity.supportFragmentManager)
                        return
                    }
                }
                // Cancel finishes via FinishClickListener; continue opens the account screen with
                // the card id via OpenMerchantClickListener.
                if (result.open_status == -1) {
                    CommonUseDialog.Builder(
                            showTitle = false,
                            title = "温馨提示",
                            titleTextColor = getColor(android.R.color.black),
                            text = "持卡人网商钱包尚未开通，开通后才可发起提现，是否继续？",
                            textColor = getColor(android.R.color.black),
                            leftBtnText = "取消",
                            leftBtnTextColor = getColor(ColorRes.common_color_ff9624),
                            leftBtnClickListener = FinishClickListener(this, response),
                            rightBtnText = "继续",
                            rightBtnTextColor = getColor(android.R.color.white),
                            rightBtnBackgroundColor = ColorRes.common_color_ff9624,
                            rightBtnClickListener = OpenMerchantClickListener(result, this, response)
                    ).show(activity.supportFragmentManager)
                    return
                }
                showToast(response.msg)
                // Example: with nextType 2 the card list screen is opened and then this activity
                // finishes; with 0 it only finishes.
                when (activity.nextType) {
                    1 -> {
                        try {
                            val intent = Intent()
                            intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.wallet.ui.password.PayPasswordSMSVerifyActivity")
                            activity.startActivity(intent)
                        } catch (ex: Throwable) {
                            showToast("找不到页面")
                        }
                    }
                    2 -> {
                        try {
                            val intent = Intent()
                            intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.wallet.ui.card.BankCardListActivity")
                            activity.startActivity(intent)
                        } catch (ex: Throwable) {
                            showToast("找不到页面")
                        }
                    }
                    else -> {}
                }
                activity.finish()
            }
        }

        /**
         * Stores the chosen relationship type and calls submit again, which revalidates the fields
         * and sends the request with the relationship included.
         */
        private class RelationSelectListener(val observer: BindCardObserver, response: ApiResponse<BindBankCardResult>) : SelectionListener {
            override fun onSelected(type: Int) {
                observer.activity.requestParams.relationship = type
                observer.activity.submit()
            }
        }

        /**
         * Clearing the reference lets a later is_self == -1 response open a new relation dialog.
         */
        private class DialogDismissListener(val observer: BindCardObserver, response: ApiResponse<BindBankCardResult>) : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                observer.activity.relationDialog = null
            }
        }

        private class OpenMerchantClickListener(val result: BindBankCardResult, val observer: BindCardObserver, response: ApiResponse<BindBankCardResult>) : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    val intent = Intent()
                    intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.wallet.ui.card.OpenInternetMerchantActivity")
                    // The bound card's id is passed as "BankCardId"; the activity finishes
                    // afterwards even if starting the screen failed.
                    intent.putExtra("BankCardId", result.id)
                    observer.activity.startActivity(intent)
                } catch (ex: Throwable) {
                    showToast("找不到页面")
                }
                observer.activity.finish()
            }
        }

        private class FinishClickListener(val observer: BindCardObserver, val response: ApiResponse<BindBankCardResult>) : View.OnClickListener {
            override fun onClick(v: View) {
                // Shows the bind response's message, closes any relation dialog still held, then
                // leaves the screen.
                showToast(response.msg)
                observer.activity.relationDialog?.dismiss()
                observer.activity.finish()
            }
        }
    }

    companion object {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the picker started with 112 that carries data updates the
        // bank.
        if (resultCode == RESULT_OK && requestCode == 112) {
            if (data != null) {
                // The picker's card is read from "KeyIntentForData"; its bank id goes into the
                // request and its bank name is shown in the bank field.
                bankCard = data.getSerializableExtra("KeyIntentForData") as BankCard
                bankCard?.let {
                    requestParams.setBankId(it.bank_id)
                    findViewById<TextView>(ViewIds.tvSelectBankCard).text = it.bank_name
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back first closes the custom keyboard; only when it is hidden does it finish the
        // activity.
        if (mCustomKeyboard!!.isShowing) {
            mCustomKeyboard?.hide()
        } else {
            finish()
        }
    }

    /**
     * Reports true exactly while the custom keyboard is showing.
     */
    override fun isCutdispatchTouch(): Boolean = mCustomKeyboard!!.isShowing
}
