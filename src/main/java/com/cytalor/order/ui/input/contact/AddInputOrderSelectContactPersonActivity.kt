/*
 * Collects a contact's name, ID card number, phone and address for an input order, either as a new
 * entry or by editing one passed in the "data" extra, and submits it through the view model.
 * afterOnCreate builds the title and labels from the extras, fills the fields when editing, and
 * attaches four text watchers; each one calls updateSubmitButton, which enables submit only when
 * all four trimmed fields are non-empty. The ID card field takes input from a KeyboardHelper
 * rather than the system keyboard, and focus changes, touches, back presses and touch dispatch all
 * check whether that keyboard is showing. A contact picked on another screen, returned under
 * request code 112, fills the name and phone.
 */
package com.cytalor.order.ui.input.contact

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import app.ui.util.extraOf
import app.ui.showToast
import app.picker.filter.RegionPickerCallback
import app.picker.filter.isEmpty
import keyboard.KeyboardHelper
import app.select.input.SimpleTextWatcher
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.banSoftKeyboard
import app.lib.res.R
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.PhoneContacts
import com.cytalor.common.dialog.SelectAddressDialog
import com.cytalor.order.bean.InputOrderSelectContactPerson
import com.cytalor.order.vm.AddInputOrderSelectContactPersonViewModel
import kotlinx.android.synthetic.main.order_activity_add_input_order_select_contact_person.*

class AddInputOrderSelectContactPersonActivity :
    BaseActivity() {


    private val layoutResId = R.layout.order_activity_add_input_order_select_contact_person
    private val viewModel: AddInputOrderSelectContactPersonViewModel by activityViewModelDelegate(
        AddInputOrderSelectContactPersonViewModel::class
    )
    // Passed unchanged to operateContactPerson and defaults to "add"; the title does not use it
    // and depends only on whether data is null.
    private val operateType by extraOf("operateType", "add")
    private val data by extraOf<InputOrderSelectContactPerson?>("data")
    // Only 1 selects the receiving wording and "uploader"; any other value, including the default
    // 0, selects the sending wording and "loader".
    private val type by extraOf("type", 0)

    private var mCustomKeyboard: KeyboardHelper? = null
    // Assigned in afterOnCreate before any listener exists, so submit can always read it.
    private lateinit var typeStr: String
    companion object {

    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        val po = if (data == null) {
            "新增"
        } else {
            "编辑"
        }
        val pp = if (type == 1) {
            "收"
        } else {
            "发"
        }
        typeStr = if (type == 1) {
            "uploader"
        } else {
            "loader"
        }
        setTitleText(po + pp + "货联系人信息")
        tv.setText(pp + "货联系人")
        tv2.setText(pp + "货地址")

        // The watchers are attached before the edit-mode prefill below, so those setText calls run
        // updateSubmitButton and a complete existing entry starts with submit enabled.
        etName.addTextChangedListener(nameWatcher)

        etIdCard.addTextChangedListener(idCardWatcher)

        etNumber.addTextChangedListener(numberWatcher)

        tvAddress.addTextChangedListener(addressWatcher)

        // Editing hides the contact picker, so the name and phone come only from the stored entry
        // or from typing.
        data?.let { data ->
            tvSelectContact.visibility = View.GONE
            etName.setText(data.name)
            etNumber.setText(data.tel)
            tvAddress.setText(data.address_api)
            // The ID card is written only when isEmpty reports it non-empty, which leaves the
            // field's hint in place otherwise.
            if (isEmpty(data.idCard).not()){
                etIdCard.setText(data.idCard)
            }
            // With status 1 the name and ID card can no longer be edited; their text and labels
            // are greyed and both icons are swapped.
            if(data.status==1)
            {
                etName.isEnabled=false
                etIdCard.isEnabled=false
                im1.setImageResource(R.drawable.common_start)
                im2.setImageResource(R.drawable.common_start)
                etName.setTextColor(resources.getColor(R.color.common_color_c9c9c9))
                etIdCard.setTextColor(resources.getColor(R.color.common_color_c9c9c9))
                tv.setTextColor(resources.getColor(R.color.common_color_c9c9c9))
                tv_idcard.setTextColor(resources.getColor(R.color.common_color_c9c9c9))

            }
        }

        // The target screen is started by class name under request code 112, and its result is
        // read in onActivityResult. If the start throws, for example because that activity is not
        // present, a toast is shown instead.
        tvSelectContact.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                try {
                    val intent = Intent()
                    val cn = ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.me.ui.qrcode.QrCodeSharePhoneActivity"
                    )
                    intent.component = cn
                    startActivityForResult(intent, 112)
                } catch (e: Throwable) {
                    showToast("找不到页面")
                }
            }

        })
        tvAddress.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                val hint = tvAddress.hint.toString()
                // The text picked in the dialog is written to tvAddress, and that change runs
                // addressWatcher and so updateSubmitButton.
                SelectAddressDialog.Builder(
                    3,
                    hint,
                    null,
                    false,
                    false,
                    false,
                    false,
                    true,
                    callback = object : RegionPickerCallback() {
                        override fun onRegionPicked(
                            provinceId: String?,
                            cityId: String?,
                            areaId: String?,
                            town: String?,
                            address: String?
                        ) {
                            super.onRegionPicked(provinceId, cityId, areaId, town, address)
                            tvAddress.text = "${provinceId} ${cityId} ${areaId} ${town}"
                        }

                        override fun onRegionIdsPicked(text: String, ids: String) {
                            super.onRegionIdsPicked(text, ids)
                            tvAddress.text = text
                        }
                    }
                )   .show(supportFragmentManager)
            }

        })
        tvSubmit.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
               submit()
            }
        })

        // On gaining focus the system input method is hidden, so only the custom keyboard is used.
        // On losing focus the custom keyboard is closed if it is open.
        etIdCard.onFocusChangeListener = object :View.OnFocusChangeListener{
            override fun onFocusChange(view: View, b: Boolean) {
                if (b){
                    val imm = application.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }else{
                    if (mCustomKeyboard?.isShowing()!!) {
                        mCustomKeyboard?.hide()
                    }
                }
            }

        }
        // Touching the field opens the custom keyboard. Returning false still lets the EditText
        // handle the touch, so focus and cursor placement work as usual.
        banSoftKeyboard(etIdCard)
        mCustomKeyboard = KeyboardHelper(this, customKeyboard, etIdCard)
        etIdCard.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                mCustomKeyboard?.run {
                   show()
                }
                return false
            }

        })
    }

    // True only for null or ""; a string of spaces counts as non-empty here, so callers trim
    // first. For example, "  " trims to "" and returns true.
    fun isEmptyString(str: String?): Boolean {
        return !(null != str && "" != str)
    }

    fun getTrimmedText(tv: TextView): String {
        return tv.getText().toString().trim()
    }

    // Uses the lighter colour and disables the button while any of the four fields is blank after
    // trimming; otherwise it uses the stronger colour and enables it.
    private fun updateSubmitButton() {
        if (isEmptyString(getTrimmedText(etName)) || isEmptyString(getTrimmedText(etIdCard))
            || isEmptyString(getTrimmedText(etNumber)) || isEmptyString(getTrimmedText(tvAddress))
        ) {
            tvSubmit.setBackgroundColor(resources.getColor(R.color.common_color_ffb273))
            tvSubmit.isEnabled = false
        } else {
            tvSubmit.setBackgroundColor(resources.getColor(R.color.common_color_ff9624))
            tvSubmit.isEnabled = true
        }
    }

    // The progress dialog is hidden in the observer, so it stays up until a response arrives. The
    // field text is sent untrimmed, and contactId is null when no entry was passed in. The
    // response message is always shown as a toast, and the screen closes only on success.
    private fun submit(){
        showProgressDialog()
        viewModel.operateContactPerson(
            operateType,
            data?.contactId,
            etName.text.toString(),
            etNumber.text.toString(),
            tvAddress.text.toString(),
            null,
            null,
            typeStr,
            etIdCard.text.toString()
        ).observe(this, object :Observer<ApiResponse<Any>>{
            override fun onChanged(it: ApiResponse<Any>?) {
                hideProgressDialog()
                showToast(it!!.msg)
                if (it.isSuccessful()) {
                    finish()
                }
            }
        })
    }

    override val contentViewResId: Int get() {
        return layoutResId
    }

    override fun isCutdispatchTouch(): Boolean {
        // Reports to the base class whether the custom keyboard is currently showing.
        return mCustomKeyboard?.isShowing()!!
    }
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                112 -> {
                    if (data != null) {
                        // The PhoneContacts object is read from the "KeyIntentForData" extra. The
                        // name is always overwritten. The phone is replaced only when non-empty
                        // and has its spaces removed, so "138 0000 0000" becomes "13800000000".
                        val contacts =
                            data.getSerializableExtra("KeyIntentForData") as PhoneContacts
                        etName.setText(contacts.name)
                        if (!TextUtils.isEmpty(contacts.phone)) {
                            etNumber.setText(contacts.phone!!.replace(" ",""))
                        }
                    }
                }
            }
        }
    }



    // When the custom keyboard is open, the first back press only closes it, and a second press
    // finishes the screen.
    override fun onBackPressed() {
        if (mCustomKeyboard?.isShowing()!!) {
            mCustomKeyboard?.hide()
        } else {
            finish()
        }
    }
    // Removes the same watcher instances that were attached in afterOnCreate.
    override fun onDestroy() {
        super.onDestroy()
        tvAddress.removeTextChangedListener(addressWatcher)
        etIdCard.removeTextChangedListener(idCardWatcher)
        etNumber.removeTextChangedListener(numberWatcher)
        etName.removeTextChangedListener(nameWatcher)
    }

    // The four watchers are identical: any text change in their field re-runs updateSubmitButton.
    // Each is held in a property so the same instance can be removed in onDestroy.
    private val addressWatcher = AddressWatcher()
    inner class AddressWatcher : SimpleTextWatcher() {
        override fun onTextChanged(
            c: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            super.onTextChanged(c, start, before, count)
            updateSubmitButton()
        }
    }

    private val numberWatcher = NumberWatcher()
    inner class NumberWatcher : SimpleTextWatcher() {
        override fun onTextChanged(
            c: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            super.onTextChanged(c, start, before, count)
            updateSubmitButton()
        }
    }

    private val nameWatcher = NameWatcher()
    inner class NameWatcher : SimpleTextWatcher() {
        override fun onTextChanged(
            c: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            super.onTextChanged(c, start, before, count)
            updateSubmitButton()
        }
    }

    private val idCardWatcher = IdCardWatcher()
    inner class IdCardWatcher : SimpleTextWatcher() {
        override fun onTextChanged(
            c: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            super.onTextChanged(c, start, before, count)
            updateSubmitButton()
        }
    }

}
