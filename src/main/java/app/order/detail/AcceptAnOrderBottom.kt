/*
 * Builds the bottom panel of the order details screen and appends it to rootLayout, where the user
 * can read the order's protocols and then accept or reject the order. The saved User's userType
 * decides the second protocol label and which price lines are shown. Both protocol labels fetch
 * their content through getOrderDetailByType and open it in a web screen. Accept works only once
 * both checkboxes are ticked. Accept and confirmed reject both go through submitDecisionAction,
 * which either opens an authorization screen or posts tab-refresh events and closes the activity.
 */
package app.order.detail

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.event.bus.EventBus as EventHub
import app.ui.util.getColor
import app.imagecompress.ObjectPrefs
import app.ui.util.colorText
import app.ui.showToast
import app.module.order.R
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.User
import com.cytalor.common.bean.WebArg
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.order.bean.OrderDetails
import com.cytalor.order.enums.OrderTabEnum
import com.cytalor.order.ui.order.derails.OrderDetailsActivity
import com.cytalor.order.vm.OrderDetailsViewModel

@LayoutRes
@JvmField
val layoutRes = R.layout.order_layout_order_details_accept_an_order_bottom

@SuppressLint("SetTextI18n")
fun OrderDetailsActivity.loadAcceptAnOrderBottom(details: OrderDetails?) {
    // The user is read before the null check on details; with no saved user, userType is null and
    // the else branch runs.
    val user: User? = ObjectPrefs.load(User::class.java)

    // With null details nothing is inflated, so the screen has no bottom panel.
    if (details == null) return
    // The view is inflated without a parent and is attached to rootLayout only after all of its
    // listeners are set.
    val inflate = LayoutInflater.from(this).inflate(layoutRes, null)

    // Only userType 1 hides the price breakdown and only 2 shows it; any other value, including a
    // missing user, just sets the label and leaves the price views as the layout defines them.
    when (user?.userType) {
        1 -> {
            inflate.findViewById<TextView>(R.id.tvProtocol1).text = "《托运协议》"
            inflate.findViewById<LinearLayout>(R.id.layoutTypeMoney).visibility = View.GONE
            inflate.findViewById<TextView>(R.id.tvMoney)
                .text = "订单价格: ${details.last_price}元"
        }
        2 -> {
            inflate.findViewById<TextView>(R.id.tvProtocol1).text = "《托运协议》"
            inflate.findViewById<LinearLayout>(R.id.layoutTypeMoney).visibility = View.VISIBLE
            inflate.findViewById<TextView>(R.id.tvMoney)
                .text = "总运费: ${details.last_price}元"
            inflate.findViewById<TextView>(R.id.tvOilCard)
                .text = "油卡: ${details.last_oil_price}"
            inflate.findViewById<TextView>(R.id.tvEtc)
                .text = "ETC: ${details.last_etc_price}"
            inflate.findViewById<TextView>(R.id.tvPrepayments)
                .text = "预付款: ${details.last_arrival_price}"
            inflate.findViewById<TextView>(R.id.tvLastParagraphMoney)
                .text = "尾款: ${details.last_balance_price}"
            inflate.findViewById<TextView>(R.id.tvPayBack)
                .text = "回单付: ${details.last_receipt_price}"
        }
        else -> {
            inflate.findViewById<TextView>(R.id.tvProtocol1).text = "《承运协议》"
        }
    }

    inflate.findViewById<TextView>(R.id.tvProtocol).setOnClickListener {
        // The first protocol label always requests protocol type 1.
        acceptProtocolAction(viewModel = viewModel, details = details, 1)
    }
    inflate.findViewById<TextView>(R.id.tvProtocol1).setOnClickListener {
        acceptProtocolAction(
            viewModel = viewModel,
            details = details,
            if (inflate.findViewById<TextView>(R.id.tvProtocol1).text.toString() == "《托运协议》") 2 else 3
        )
    }

    inflate.findViewById<TextView>(R.id.tvAccept).setOnClickListener {
        // checkbox is tested before checkbox1, so when both are unticked only the first protocol
        // is named in the warning.
        if (!inflate.findViewById<CheckBox>(R.id.checkbox).isChecked) {
            val key = inflate.findViewById<TextView>(R.id.tvProtocol).text.toString()
            warnUncheckedAction(key)
            return@setOnClickListener
        }
        if (!inflate.findViewById<CheckBox>(R.id.checkbox1).isChecked) {
            val key = inflate.findViewById<TextView>(R.id.tvProtocol1).text.toString()
            warnUncheckedAction(key)
            return@setOnClickListener
        }
        submitDecisionAction(detail = details, viewModel = viewModel, "accept")
    }

    inflate.findViewById<TextView>(R.id.tvDeny).setOnClickListener {
        // Only reject asks for confirmation; accept is gated by the checkboxes instead.
        CommonUseDialog.Builder(
            text = "确认拒绝该订单吗？",
            rightBtnText = "确定",
            rightBtnTextColor = getColor(R.color.common_color_ff9624),
            rightBtnClickListener = View.OnClickListener {
                submitDecisionAction(details, viewModel, "reject")
            }
        ).show(supportFragmentManager)
    }

    this.findViewById<LinearLayout>(R.id.rootLayout).addView(inflate)
}

/**
 * Submits the accept or reject event for the order.
 */
private fun OrderDetailsActivity.submitDecisionAction(
    detail: OrderDetails, viewModel: OrderDetailsViewModel, event: String,
) {
    // The progress dialog is hidden only when the LiveData emits, so it stays up for the whole
    // request.
    showProgressDialog()
    viewModel.getOrderDetailText(
        detail.order_sn,
        event,
    ).observe(this) {

        hideProgressDialog()

        showToast(it.msg)

        // For codes 1002 or 1003 the response data goes to the authorization screen as the
        // "Protocol" extra, and the return skips the success branch, so no events are posted and
        // the activity stays open.
        if (it.code == 1002 || it.code == 1003) {
            try {
                // The target activity is named by a string, so a missing class only shows up when
                // startActivity throws, which the catch turns into a toast.
                val intent = Intent().apply {
                    setComponent(
                        ComponentName(
                            BaseApplication.sApp,
                            "com.cytalor.order.ui.order.ElectronAuthorizeProtocolActivity"
                        )
                    )
                    putExtra("Protocol", it.data)
                }
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
            return@observe
        }

        if (it.isSuccessful) {
            // The first event refreshes the order's current tab, using an empty key when order_tab
            // is null. The second refreshes the destination tab: DPD for "accept", CANCEL for
            // anything else.
            EventHub
                .post(detail.order_tab ?: "", null)
            EventHub
                .post(if (event == "accept") OrderTabEnum.DPD.key else OrderTabEnum.CANCEL.key, null)
            // On failure the panel stays open so the user can retry; the message has already been
            // toasted.
            finish()
        }
    }
}

/**
 * Fetches the protocol content of the given type and opens it in the web screen, wrapped in WebArg
 * under "data_arg". Failure or null data shows the response message instead.
 */
private fun OrderDetailsActivity.acceptProtocolAction(
    viewModel: OrderDetailsViewModel,
    details: OrderDetails,
    protocolType: Int,
) {
    showProgressDialog()
    viewModel.getOrderDetailByType(protocolType, details.order_sn)
        .observe(this) {
            if (it.isSuccessful && it.data != null) {
                try {
                    val intent = Intent().setComponent(
                        ComponentName(
                            BaseApplication.sApp,
                            "com.cytalor.zyb.ui.web.WebActivity"
                        )
                    )
                        .putExtra("data_arg", WebArg(it.data!!))
                 startActivity(intent)
                } catch (e: Throwable) {
                    showToast("找不到页面")
                }
            } else {
                showToast(it.msg)
            }
            // This runs after every branch, including a caught startActivity failure, so the
            // progress dialog never stays up.
            hideProgressDialog()
        }
}

/**
 * Puts a fixed prompt before the protocol name and colors only the name. The left button is
 * hidden, leaving a single confirm button.
 */
private fun OrderDetailsActivity.warnUncheckedAction(key: String) {
    val spannableString = SpannableString("请勾选$key")
    spannableString.colorText(key, getColor(R.color.common_color_ff9624))
    CommonUseDialog.Builder(
        text = spannableString,
        isLeftBtnHide = true,
        rightBtnText = "确定",
        rightBtnTextColor = getColor(R.color.common_color_ff9624)
    ).show(supportFragmentManager)
}
