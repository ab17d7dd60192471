/*
 * Lets the user confirm loader and unloader contact details for a dispatch, then opens the
 * dispatch screen. The fields are prefilled from the view-params extra and validated on submit.
 * The accepted names and phones are written into the request-params object, which is then passed
 * on to SendOrderActivity. Both extras fall back to freshly constructed defaults when missing, so
 * the screen opens without failing.
 */
package com.cytalor.order.ui.order.send

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.ui.util.extraOf
import app.ui.showToast
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.SendOrderRequestParams
import com.cytalor.order.bean.SupplementarySendOrderInfoViewParams

/**
 * 派单-补充信息
 *
 * 参数
 * [SendOrderRequestParams]
 * [SupplementarySendOrderInfoViewParams]
 */
class SupplementarySendOrderInfoActivity : BaseActivity() {

    override val contentViewResId: Int get() {
        return LayoutIds.order_activity_supplementary_send_order_info
    }

    /**
     * This object is mutated on submit: the four contact fields are set on it just before it is
     * put into the outgoing intent.
     */
    val requestParams by extraOf("SendOrderRequestParams", SendOrderRequestParams())

    val viewParams by extraOf("SupplementarySendOrderInfoViewParams", SupplementarySendOrderInfoViewParams())

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("派单-补充信息")

        // Addresses and locations are only displayed here. Nothing in this screen copies them into
        // requestParams.
        viewParams.apply {
            findViewById<EditText>(ResourceIds.etLoadName).setText(loadName)
            findViewById<EditText>(ResourceIds.etLoadCellphoneNumber).setText(loadPhone)
            findViewById<TextView>(ResourceIds.tvLoadAddress).setText(loadAddress)
            findViewById<TextView>(ResourceIds.tvLoadLocation).setText(loadLocation)

            findViewById<EditText>(ResourceIds.etUnloadName).setText(unloadName)
            findViewById<EditText>(ResourceIds.etUnloadCellphoneNumber).setText(unloadPhone)
            findViewById<TextView>(ResourceIds.tvUnloadAddress).setText(unloadAddress)
            findViewById<TextView>(ResourceIds.tvUnloadLocation).setText(unloadLocation)
        }

        findViewById<TextView>(ResourceIds.tvSubmit).setOnClickListener {

            // The checks run in a fixed order and stop at the first failure. Only one toast is
            // shown per tap, and nothing is written to requestParams until every check passes.
            if (TextUtils.isEmpty(findViewById<EditText>(ResourceIds.etLoadName).text.toString())) {
                showToast("请输入装货人姓名")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(findViewById<EditText>(ResourceIds.etLoadCellphoneNumber).text.toString())) {
                showToast("请输入装货人手机号")
                return@setOnClickListener
            }

            // This is only a lower bound, and the length counts every character typed. An entry of
            // 10 characters is rejected, while an entry of 12 is accepted.
            if (findViewById<EditText>(ResourceIds.etLoadCellphoneNumber).text.length < 11) {
                showToast("装货人手机号必须为11位")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(findViewById<EditText>(ResourceIds.etUnloadName).text.toString())) {
                showToast("请输入卸货人姓名")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(findViewById<EditText>(ResourceIds.etUnloadCellphoneNumber).text.toString())) {
                showToast("请输入卸货人手机号")
                return@setOnClickListener
            }

            if (findViewById<EditText>(ResourceIds.etUnloadCellphoneNumber).text.length < 11) {
                showToast("卸货人手机号必须为11位")
                return@setOnClickListener
            }

            requestParams.loader_name = findViewById<EditText>(ResourceIds.etLoadName).text.toString()
            requestParams.loader_mobile = findViewById<EditText>(ResourceIds.etLoadCellphoneNumber).text.toString()

            requestParams.unloader_name = findViewById<EditText>(ResourceIds.etUnloadName).text.toString()
            requestParams.unloader_mobile = findViewById<EditText>(ResourceIds.etUnloadCellphoneNumber).text.toString()

            // The target screen is addressed by a class-name string through ComponentName, not by
            // a class reference. If starting it throws, runCatching catches the failure and a
            // toast is shown instead of a crash.
            runCatching {
                val intent = Intent()
                intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.order.send.SendOrderActivity")
                intent.putExtra("SendOrderRequestParams", requestParams)
                startActivity(intent)
            }.onFailure {
                showToast("找不到页面")
            }
            // This runs whether or not the start succeeded, so this screen closes in both cases.
            finish()
        }
    }

}
