/*
 * Lets the user pick a company from a drop-down popup, loads that company's orders, and lets them
 * tick orders whose amounts add up to no more than the monthly amount passed in the "month_money"
 * extra. The company and order lists are ArrayLists owned by the activity and wrapped by the two
 * adapters, so each load clears and refills a list in place and then notifies its adapter. The
 * running total is rebuilt from the isSelect flags on every tap and shown in the rl_bottom bar.
 * That bar's visibility also decides whether leaving the screen first asks for confirmation.
 * Tapping tvBtn returns the total and the comma-joined ids and waybill numbers with result code
 * 113, then finishes.
 */
package com.cytalor.wallet.ui.withdraw

import app.ui.util.dpToPx
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.showToast
import app.ui.wallet.R
import app.ui.popup.PopupHelper
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.wallet.adapter.CompanyAdapter
import com.cytalor.wallet.adapter.OrderListAdapter
import com.cytalor.wallet.bean.ComPanyOrderData
import com.cytalor.wallet.bean.CompanySelectData
import com.cytalor.wallet.dialog.WithdrawalHintDialog
import com.cytalor.wallet.vm.WithdrawOrderViewModel
import java.math.BigDecimal

class WithdrawOrderActivity: BaseActivity(), View.OnClickListener {

    private val layoutResId = R.layout.activity_withdraw_order
    /**
     * Inflated with no parent and handed to the popup helper in afterOnCreate; it holds the
     * company list, the tvShow placeholder and a "view" area whose tap closes the popup.
     */
    val popView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.layout_pop_order, null)
    }

    var companyRv: RecyclerView? = null

    val comPanyList = ArrayList<CompanySelectData>()
    /**
     * The adapter wraps comPanyList itself, so loadCompanyList changes that same list in place and
     * the adapter only redraws after a notify call.
     */
    val companyAdapter = CompanyAdapter(comPanyList)

    /**
     * Nullable, and every use below is a safe call, so if no instance is returned the popup
     * actions quietly do nothing.
     */
    val popWindowManager: PopupHelper? = PopupHelper.getInstance()
    val hintDialog by lazy { WithdrawalHintDialog() }


    val orderList = ArrayList<ComPanyOrderData>()
    /**
     * Same in-place pattern as the company adapter: loadOrderList refills orderList and then
     * notifies.
     */
    val orderAdapter = OrderListAdapter(orderList)

    private val commonUseDialog : CommonUseDialog = CommonUseDialog()

    val viewModel: WithdrawOrderViewModel by activityViewModelDelegate(WithdrawOrderViewModel::class)

    override fun afterOnCreate(savedInstanceState: Bundle?) {

        setTitleText("提现订单")
        //返回
        getBackView()?.setOnClickListener {
            // While the bottom bar is showing, an order selection is in progress, so the user is
            // asked to confirm before leaving; otherwise the screen closes at once.
            if (findViewById<RelativeLayout>(R.id.rl_bottom).visibility == View.VISIBLE){
                //返回dialog
                if (!commonUseDialog.isVisible) commonUseDialog.showSafely(supportFragmentManager)
            }else{
                finish()
            }
        }


        findViewById<TextView>(R.id.tvSelectType).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBtn).setOnClickListener(this)
        /**
         * 是否放弃提现
         */
        commonUseDialog.setBuilder(
            CommonUseDialog.Builder(
                title = "",
                text = "是否放弃提现",
                rightBtnClickListener = View.OnClickListener {
                    finish()
                }
            )
        )


        // Either extra may be null; only monthMoney gets a default, at the BigDecimal below.
        val allMoney = intent.getStringExtra("all_money")
        val monthMoney = intent.getStringExtra("month_money")

        findViewById<TextView>(R.id.tvAllMoney).text = allMoney
        findViewById<TextView>(R.id.tvMoneyMonth).text = monthMoney

        companyRv = popView.findViewById<RecyclerView>(R.id.rv)
        companyRv?.layoutManager = LinearLayoutManager(this)
        companyRv?.adapter = companyAdapter

        popView.findViewById<View>(R.id.view).setOnClickListener {
            popWindowManager?.getPopupWindow()?.dismiss()
        }

        // Single choice: every company's select flag is cleared, the tapped one is set to 1, and
        // then that company's orders are fetched.
        companyAdapter.setOnItemClickListener { _, _, position ->

            val itemSelectData = comPanyList[position]
            for (item in comPanyList)
                item.select = 0
            itemSelectData.select = 1
            companyAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.tvSelectType).text = itemSelectData.pay_wl_company
            // id_card is read from the launching intent on every tap rather than cached.
            loadOrderList(
                itemSelectData.pay_wl_company_id,
                itemSelectData.pay_wl_company,
                itemSelectData.status,
                intent.getStringExtra("id_card")
            )
            // The amount card stays hidden until the first company is picked.
            if (findViewById<CardView>(R.id.llmoney).visibility == View.GONE) findViewById<CardView>(
                R.id.llmoney
            ).visibility = View.VISIBLE
            popWindowManager?.getPopupWindow()?.dismiss()
        }


        // With no "month_money" extra the limit is 0, so no order with a positive amount can be
        // selected; the extra must be a decimal string for the BigDecimal constructor.
        val bigDecimalMonthMoney =
            BigDecimal(monthMoney ?: "0")

        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv).addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        findViewById<RecyclerView>(R.id.rv).adapter = orderAdapter

        // The total of the orders already selected is rebuilt from scratch on each tap. For
        // example, with 30.00 and 20.00 selected and a limit of 100, tapping a 60 order gives 110,
        // so a toast is shown and it stays unselected, while tapping a 40 order gives 90.00, which
        // is shown and selected.
        orderAdapter.setOnItemClickListener { _, _, position ->

            var allOrderMoney = BigDecimal("0.00")
            val filter = orderList.filter { it.isSelect }
            for (item in filter) {
                allOrderMoney = allOrderMoney.add(item.money?.let { BigDecimal(it) })
            }

            if (!orderList[position].isSelect) {
                // Only orders with allow "1" can be newly selected; removing a selection works
                // whatever allow holds.
                if ("1" != orderList[position].allow) return@setOnItemClickListener
                findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
                val newAllOrderMoney = allOrderMoney.add(orderList[position].money?.let {
                    BigDecimal(
                        it
                    )
                })

                if (newAllOrderMoney.compareTo(bigDecimalMonthMoney) > 0) {
                    showToast("已超出可收款额度，不可选择")
                } else {
                    findViewById<RelativeLayout>(R.id.rl_bottom).findViewById<TextView>(R.id.tvMoney).text =
                        newAllOrderMoney.toString()

                    orderList[position].isSelect = true
                    orderAdapter.notifyDataSetChanged()
                }
            } else {
                // Removing a selection subtracts its amount, so 90.00 minus 40.00 shows 50.00. The
                // bar hides only when the total reaches zero.
                orderList[position].isSelect = false
                val newAllOrderMoney = allOrderMoney.subtract(orderList[position].money?.let {
                    BigDecimal(
                        it
                    )
                })
                findViewById<RelativeLayout>(R.id.rl_bottom).findViewById<TextView>(R.id.tvMoney).text =
                    newAllOrderMoney.toString()
                // Comparing as a double treats 0.00 and 0 alike, whatever the BigDecimal scale.
                if (newAllOrderMoney.toDouble() == 0.0) {
                    findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
                }
                orderAdapter.notifyDataSetChanged()
            }

        }
        orderAdapter.notifyDataSetChanged()

        // Inside apply, dismiss() resolves on the helper, so closing the popup window also runs
        // the helper's own dismiss.
        popWindowManager?.apply {
            attach(popView)
            setOnDismissListener {
                dismiss()
            }
        }

        findViewById<TextView>(R.id.tvHint).setOnClickListener {
            hintDialog.show(supportFragmentManager, "hint")
        }


        // Select-all walks the allowed orders in list order and takes each one that still fits.
        // With a limit of 100 and allowed amounts 60, 50 and 30, it takes 60, skips 50 (that would
        // make 110), and takes 30, for a total of 90.00. Unchecking clears every flag and leaves
        // the total at 0.00.
        findViewById<CheckBox>(R.id.checkbox).setOnClickListener {

            var allModeyCurrent = BigDecimal("0.00")

            if (findViewById<CheckBox>(R.id.checkbox).isChecked) {
                // select allowed orders while the total stays within the monthly amount
                for (item in orderList) item.isSelect = false
                val filter = orderList.filter { "1" == it.allow }

                for (item in filter) {
                    if (bigDecimalMonthMoney.compareTo(allModeyCurrent) >= 0) {
                        val add = allModeyCurrent.add(item.money?.let {
                            BigDecimal(
                                it
                            )
                        })

                        if (add.compareTo(bigDecimalMonthMoney) <= 0) {
                            allModeyCurrent = allModeyCurrent.add(item.money?.let { BigDecimal(it) })
                            item.isSelect = true
                        }
                    }
                }
            } else {
                for (item in orderList) {
                    item.isSelect = false
                }
            }

            // The bar is shown only for a positive total, so unchecking, or a select-all that fits
            // nothing, hides it.
            if (allModeyCurrent.compareTo(BigDecimal("0.0")) > 0) findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
            else findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE

            orderAdapter.notifyDataSetChanged()
            findViewById<RelativeLayout>(R.id.rl_bottom).findViewById<TextView>(R.id.tvMoney).text =
                allModeyCurrent.toString()
        }

    }

    override val contentViewResId: Int get() {
        return layoutResId
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSelectType -> {
                // The popup opens below tvSelectType. If companies are already cached it just
                // redraws them; otherwise it fetches them with isShow false so the adapter is
                // notified once the data arrives.
                popWindowManager?.showDropDown(
                    findViewById<TextView>(R.id.tvSelectType),
                    0, findViewById<TextView>(R.id.tvSelectType).y.toInt()
                )

                if (comPanyList.size > 0) {
                    companyAdapter.notifyDataSetChanged()
                    popView.findViewById<View>(R.id.tvShow).visibility = View.GONE
                } else loadCompanyList(false)
            }
            R.id.tvBtn -> {
                var allMoney = BigDecimal("0.00")
                // Only orders that are both allowed and selected count toward the result.
                val filter = orderList.filter { "1" == it.allow && it.isSelect }
                var signatured = ""
                var signaturedDo = ""
                for (item in filter) {
                    allMoney = allMoney.add(item.money?.let { BigDecimal(it) })
                    signatured += "${item.id},"
                    signaturedDo += "${item.waybill_sn},"
                }
                // Drops the trailing comma, so ids 5 and 9 give "5,9". An empty selection stays
                // empty.
                if (signatured.isNotEmpty()) signatured =
                    signatured.substring(0, signatured.length - 1)
                if (signaturedDo.isNotEmpty()) signaturedDo =
                    signaturedDo.substring(0, signaturedDo.length - 1)
                val intent = Intent()
                intent.putExtra("selectMoney", "$allMoney")
                intent.putExtra("orderSign", signatured)
                intent.putExtra("orderSignDo", signaturedDo)

                // The caller must check for result code 113 to read the selectMoney, orderSign and
                // orderSignDo extras.
                setResult(113, intent)
                finish()
            }
        }
    }

    fun loadCompanyList(isShow: Boolean) {
        // The activity is the lifecycle owner, so results are only delivered while it is alive. A
        // failed response only shows its message and leaves the cached list untouched.
        viewModel.getCompanies().observe(this) { response ->
            if (response.isSuccessful) {
                comPanyList.clear()
                response.data?.let { comPanyList.addAll(it) }
                if (comPanyList.size > 0) popView.findViewById<TextView>(R.id.tvShow).visibility = View.GONE
                // More than 10 companies caps the popup list at a fixed 460 dp height so it
                // scrolls.
                if (comPanyList.size > 10) {
                    val layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, 460.dpToPx()
                    )
                    popView.findViewById<RecyclerView>(R.id.rv).layoutParams =
                        layoutParams
                }
                // The call from onResume passes true and only refills the data; the adapter is
                // then refreshed when the popup is opened through tvSelectType.
                if (!isShow) {
                    companyAdapter.notifyDataSetChanged()
                    if (comPanyList.size == 0) popView.findViewById<View>(R.id.tvShow).visibility = View.GONE
                }
            } else {
                showToast(response.msg)
            }
        }
    }

    /**
     * The progress dialog is hidden on both success and failure. A successful load also resets the
     * selection UI (hidden bar, unchecked select-all, total "0"), so switching company always
     * starts with nothing selected.
     */
    fun loadOrderList(payWlCompanyId: String?, payWlCompany: String?, status: String?, idCard: String?) {
        showProgressDialog("加载中...")
        viewModel.getOrders(payWlCompanyId, payWlCompany, status, idCard)
            .observe(this) { response ->
                if (response.isSuccessful) {
                    hideProgressDialog()
                    orderList.clear()
                    response.data?.let { orderList.addAll(it) }
                    orderAdapter.notifyDataSetChanged()

                    // The order card and the empty-state view are toggled as a pair, so exactly
                    // one of them is visible.
                    if (orderList.size > 0) {
                        findViewById<CardView>(R.id.llorder).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
                    } else {
                        findViewById<CardView>(R.id.llorder).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
                    }
                    findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
                    findViewById<CheckBox>(R.id.checkbox).isChecked = false
                    findViewById<TextView>(R.id.tvMoney).text = "0"
                } else {
                    showToast(response.msg)
                    hideProgressDialog()
                }
            }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Any key released while the bar is visible is consumed and opens the leave dialog, unless
     * that dialog is already showing.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (findViewById<RelativeLayout>(R.id.rl_bottom).visibility == View.VISIBLE){
            //返回dialog
            if (!commonUseDialog.isVisible){
                commonUseDialog.showSafely(supportFragmentManager)
                return true
            }

        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * The company list is fetched again each time the screen returns to the foreground, so the
     * popup shows fresh data.
     */
    override fun onResume() {
        super.onResume()
        loadCompanyList(true)
    }

    override fun onDestroy() {
        // The popup helper is shared app-wide, so its window lets go of this screen's view.
        popWindowManager?.dismiss()
        popWindowManager?.getPopupWindow()?.contentView = null
        super.onDestroy()
    }
}
