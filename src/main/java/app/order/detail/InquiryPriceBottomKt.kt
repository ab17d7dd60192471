/*
 * Builds the quote section of the order detail screen: a list of quoting users appended to the
 * content area, and a bottom bar appended to the root layout. The local selectedQuote is the state
 * both parts share. Tapping a row in the list stores that row's quote, and the select-quote button
 * reads it to build a confirmation dialog and submit the choice. The send-order button instead
 * opens another screen by class name and then closes this one. Nothing clears selectedQuote, so
 * the last tapped row stays chosen.
 */
package app.order.detail

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.bus.EventBus as AppEventBus
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.order.binder.QuoteUserBinder
import app.order.binder.QuoteUserClickListener
import app.order.ui.callback.BooleanCallback
import app.ui.util.setupRecycler
import app.ui.showToast
import app.ui.util.setSize
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.bean.SendOrderRequestParams
import com.cytalor.order.bean.OrderDetails
import com.cytalor.order.bean.OrderDetailsQuoteUser
import com.cytalor.order.dialog.SelectQuoteDialog
import com.cytalor.order.enums.OrderTabEnum
import com.cytalor.order.ui.order.derails.OrderDetailsActivity

@LayoutRes
val layoutInquiryPriceBottom: Int = LayoutIds.order_layout_inquiry_price_bottom

@SuppressLint("SetTextI18n")
fun OrderDetailsActivity.loadInquiryPriceBottom(orderDetails: OrderDetails?) {
    if (orderDetails == null) return

    // Null until a row is tapped; the !! reads further down rely on the null check made in the
    // select-quote click handler on the same click.
    var selectedQuote: OrderDetailsQuoteUser? = null
    MultiTypeAdapter().also { adapter ->
        adapter.register(OrderDetailsQuoteUser::class.java, QuoteUserBinder(object : QuoteUserClickListener {
            override fun onQuoteUserClick(
                view: View,
                dataModel: OrderDetailsQuoteUser,
                position: Int
            ) {
                selectedQuote = dataModel
            }
        }))
        RecyclerView(this).apply {
            setupRecycler(
                adapter = adapter,
                layoutManager = LinearLayoutManager(this@loadInquiryPriceBottom),
                hasFixedSize = false
            )
            // The list is filled from quote_list, while the select-quote button's visibility and
            // the summary text follow quote_numbers, so the two come from separate fields.
            adapter.setItems(orderDetails.quote_list)
            setSize(-1, -2)
            this@loadInquiryPriceBottom.findViewById<LinearLayout>(ResourceIds.layoutLinearContent).addView(this)
        }
    }

    LayoutInflater.from(this).inflate(layoutInquiryPriceBottom, null).apply {
        findViewById<TextView>(ResourceIds.tvSelectQuote).apply {
            // The select-quote button is hidden when quote_numbers is zero or negative.
            visibility = if (orderDetails.quote_numbers > 0) View.VISIBLE else View.GONE
        }

        // 根据条件设置tvText的文本
        when {
            // The text is picked by two tests: whether quote_numbers is positive, and whether
            // reference_price is set, where null, empty and the literal "0" all count as no
            // reference price. For example, quote_numbers 3 with reference_price "1200" takes the
            // second string of this branch, with 3 and 1200 inserted.
            orderDetails.quote_numbers > 0 -> {
                // 有报价
                if (orderDetails.reference_price.isNullOrEmpty() || orderDetails.reference_price == "0") {
                    // 没有参考金额
                    findViewById<TextView>(ResourceIds.tvText).apply {
                        text = "共${orderDetails.quote_numbers}个报价"
                    }
                } else {
                    // 有参考金额
                    findViewById<TextView>(ResourceIds.tvText).apply {
                        text = "共${orderDetails.quote_numbers}个报价, 参考金额：${orderDetails.reference_price}元"
                    }
                }
            }

            else -> {
                // 没有报价
                if (orderDetails.reference_price.isNullOrEmpty() || orderDetails.reference_price == "0") {
                    // 没有参考金额
                    findViewById<TextView>(ResourceIds.tvText).apply {
                        text = "暂无报价"
                    }
                } else {
                    // 有参考金额
                    findViewById<TextView>(ResourceIds.tvText).apply {
                        text = "暂无报价，参考金额：${orderDetails.reference_price}元"
                    }
                }
            }
        }

        findViewById<TextView>(ResourceIds.tvSendOrder).apply {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    try {
                        val intent = Intent()
                        intent.setComponent(
                            ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.order.ui.order.send.SendOrderActivity"
                            )
                        )
                        // The target screen receives only the order_sn, wrapped in
                        // SendOrderRequestParams under this key.
                        intent.putExtra("SendOrderRequestParams", SendOrderRequestParams(orderDetails.order_sn))
                        this@loadInquiryPriceBottom.startActivity(intent)
                    } catch (throwable: Throwable) {
                        showToast("找不到页面")
                    }
                    // This runs after the try/catch, so the detail screen is finished whether the
                    // launch succeeded or not.
                    finish()
                }
            })
        }
        findViewById<TextView>(ResourceIds.tvSelectQuote).apply {
            setOnClickListener {
                if (selectedQuote == null) {
                    showToast("请选择报价")
                    return@setOnClickListener
                }
                // The dialog's title and subtitle are built from the chosen quote's team_name and
                // quote_price.
                SelectQuoteDialog(
                    title = "确认选择${selectedQuote!!.team_name}",
                    subtitle = "提供的${selectedQuote!!.quote_price}元报价？",
                    listener = object : BooleanCallback {
                        override fun onToggled(result: Boolean) {
                            // The dialog's boolean answer is passed as isBless: 1 for true and 0
                            // for false. It is sent together with the order_sn and the chosen
                            // quote_id.
                            viewModel.submitOrderDetailAction(
                                orderSn = orderDetails.order_sn,
                                quoteId = selectedQuote!!.quote_id,
                                isBless = if (result) 1 else 0
                            ).observe(this@loadInquiryPriceBottom) {
                                // Each emitted result first hides the progress dialog; a failed
                                // result shows its msg and stops here.
                                hideProgressDialog()
                                if (!it.isSuccessful) {
                                    showToast(it.msg)
                                    return@observe
                                }
                                // On success, posts the order's tab key (an empty string when
                                // order_tab is null) and the YZP tab key to the event bus, then
                                // reloads the details through getOrderDetails.
                                AppEventBus.post(orderDetails.order_tab ?: "")
                                AppEventBus.post(OrderTabEnum.YZP.key)
                                getOrderDetails()
                            }
                        }
                    }
                ).showSafely(supportFragmentManager)
            }
        }

        // The bar goes into rootLayout, not into layoutLinearContent where the list was added.
        this@loadInquiryPriceBottom.findViewById<LinearLayout>(ResourceIds.rootLayout).addView(this)
    }
}
