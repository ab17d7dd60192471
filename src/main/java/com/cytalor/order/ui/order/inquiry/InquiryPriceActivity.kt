/*
 * Collects what a price inquiry on one order needs and submits it through the view model: objects
 * picked on a separate screen, plus a date and time picked in a dialog. The picked objects come
 * back through onActivityResult and the date-time through the dialog callback. Both are kept in
 * mutable fields that the submit button reads. On success the screen posts two tab keys, opens the
 * order screen on a named tab and closes.
 */
package com.cytalor.order.ui.order.inquiry

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.core.res.R
import app.ui.util.extraOf
import app.ui.showToast
import app.picker.filter.DateTimePickerCallback
import app.event.bus.EventBus
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.SelectDate
import com.cytalor.common.dialog.SelectDateDialog
import com.cytalor.order.bean.SelectInquiryPriceObject
import com.cytalor.order.enums.OrderTabEnum
import com.cytalor.order.vm.InquiryPriceViewModel

class InquiryPriceActivity : BaseActivity() {

    override val contentViewResId: Int = R.layout.order_activity_inquiry_price

    /**
     * Order number from the launching intent's "orderSn" extra, passed unchanged to the
     * submission.
     */
    private val orderSn by extraOf<String>("orderSn")
    private val viewModel: InquiryPriceViewModel by activityViewModelDelegate(InquiryPriceViewModel::class)

    /**
     * Set only by the date dialog callback, as the date key, a space, then the time key, so keys A
     * and B give "A B"; null until a date is picked.
     */
    private var selectedDateTime: String? = null
    /**
     * Replaced on each OK result from the selection screen.
     */
    private var inquiryPriceObjectArray: ArrayList<SelectInquiryPriceObject>? = null

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("询价")
        findViewById<TextView>(R.id.tvSelectObject).setOnClickListener {
            // The target is addressed by a class-name string, so if that activity cannot be
            // started the exception is caught here and a toast is shown instead.
            try {
                val intent = Intent().apply {
                    component = ComponentName(
                        BaseApplication.sApp,
                        "com.cytalor.order.ui.order.inquiry.SelectInquiryPriceObjectActivity"
                    )
                }
                // This request code must match the check in onActivityResult.
                startActivityForResult(intent, 112)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        findViewById<TextView>(R.id.tvSelectDate).setOnClickListener {
            SelectDateDialog.Builder(
                3,
                isRange = false,
                isCancelable = false,
                callback = object : DateTimePickerCallback() {
                    override fun onDateTimeTextSelected(
                        showText: String,
                        dateModel: SelectDate,
                        timeModel: SelectDate
                    ) {
                        super.onDateTimeTextSelected(showText, dateModel, timeModel)
                        // The label shows the dialog's display text, while the stored value is
                        // built from the keys, so the two can differ in format.
                        findViewById<TextView>(R.id.tvSelectDate).text = showText
                        selectedDateTime = "${dateModel.key} ${timeModel.key}"
                    }
                }).show(supportFragmentManager)
        }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // The progress dialog is hidden only when the returned LiveData emits, and each tap
            // starts a new observation.
            showProgressDialog()
            viewModel.submitInquiryPrice(orderSn, selectedDateTime, inquiryPriceObjectArray)
                .observe(this, Observer {
                    hideProgressDialog()
                    showToast(it.msg)
                    if (it.isSuccessful) {
                        EventBus.post(OrderTabEnum.XJZ.key)
                        EventBus.post(OrderTabEnum.DPD.key)
                        try {
                            val intent = Intent().apply {
                                component = ComponentName(
                                    BaseApplication.sApp,
                                    "com.cytalor.order.ui.order.OrderActivity"
                                )
                                putExtra("TabName", "询价中")
                            }
                            startActivity(intent)
                        } catch (e: Throwable) {
                            showToast("找不到页面")
                        }
                        // Runs even when opening the order screen failed, right after its toast.
                        finish()
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not OK leave the previous selection untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 112) {
                inquiryPriceObjectArray =
                    data?.getParcelableArrayListExtra("KeyIntentForData")
                findViewById<TextView>(R.id.tvSelectObject)
                    .text = "已选择${inquiryPriceObjectArray?.size}个"
            }
        }
    }

    companion object
}
