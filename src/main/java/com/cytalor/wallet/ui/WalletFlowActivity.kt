/*
 * Shows a paged list of wallet transactions, filtered by month and pay type, with income and
 * withdrawal totals above it. afterOnCreate binds the views, builds the list adapter and the month
 * picker, then loads page 1. The pay-type dialog, the month picker, pull-to-refresh and load-more
 * all call loadFlows, which replaces or appends rows in the shared datas list that the adapter
 * shows. The fields page, payType and selectedDate hold the current query, and each filter change
 * resets page to 1 before reloading. onResume fetches the pay-type options and hands them to the
 * dialog.
 */
package com.cytalor.wallet.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.widget.decoration.ListItemDecoration
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import com.cytalor.wallet.R
import app.ui.showToast
import com.cytalor.wallet.adapter.NewRunningAdapter
import com.cytalor.wallet.bean.WalletFlow
import app.wallet.dialog.PayTypeDialog
import com.cytalor.wallet.vm.BillDetailViewModel
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import com.bigkoo.pickerview.R as PickerViewR

class WalletFlowActivity : BaseActivity(), OnRefreshLoadMoreListener {

    override val contentViewResId: Int get() = R.layout.wallet_activity_wallet_flow

    lateinit var mSmartRefreshLayout: SmartRefreshLayout
    lateinit var mRecyclerView: RecyclerView
    private lateinit var mMultiTypeLayout: MultiTypeLayout
    val viewModel: BillDetailViewModel by activityViewModelDelegate(BillDetailViewModel::class)

    /**
     * Passed to the adapter and read by position in the item click handler, so its order has to
     * match the rows on screen.
     */
    val datas = ArrayList<WalletFlow>()
    private var adapter: NewRunningAdapter? = null
    /**
     * Sent as the pay-type filter until the dialog reports a selection.
     */
    private var payType: String = "0"
    private var dialog: PayTypeDialog? = null
    private var pvTime: TimePickerView? = null
    /**
     * One-based page number: refresh and filter changes reset it to 1, and load-more adds one.
     */
    private var page: Int = 1
    /**
     * Month in yyyy-MM form, sent as the time filter; initTimePicker sets it to the current month
     * before the first load.
     */
    private var selectedDate: String = ""

    /**
     * Each call starts a new request and observes its reply for this activity's lifecycle. With
     * isRefresh the rows are replaced, otherwise they are appended. The parameters shadow the
     * fields of the same names, so callers must pass the current values.
     */
    fun loadFlows(isRefresh: Boolean, page: Int, payType: String, time: String) {

        viewModel.getWalletBills(payType, page, time).observe(this, Observer {
            // A failed reply keeps the rows and shows its message.
            if (!it.isSuccessful || it.data == null) {
                showToast(it.msg)
                // The error view appears only while nothing is listed.
                if (datas.size == 0) mMultiTypeLayout.showError()
                return@Observer
            }
            if (isRefresh) {
                datas.clear()
            }
            // For example, after a refresh that gave 10 rows, a load-more reply with 10 more
            // leaves 20 rows.
            datas.addAll(it.data!!.list)
            adapter?.notifyDataSetChanged()
            // The totals are overwritten by every successful reply, load-more pages included.
            findViewById<TextView>(R.id.income_amount).text =
                "收入：￥" + it.data!!.sum.income_amount
            findViewById<TextView>(R.id.withdrawal_amount).text =
                "支出：￥" + it.data!!.sum.withdrawal_amount
            // Decided after merging, so an empty load-more page still shows content while earlier
            // rows remain.
            if (datas.size == 0) {
                mMultiTypeLayout.showEmpty()
            } else {
                mMultiTypeLayout.showContent()
            }
        })
    }

    fun initTimePicker() {
        // Both range ends start at the current time, so the picker cannot go past the current
        // month.
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        val selectedDate = Calendar.getInstance()
        val date = Date()
        findViewById<TextView>(R.id.time_tv).text = getDate(date) + "   "
        selectedDate.time = date
        this.selectedDate = getDate2(date)
        // months are zero-based: January 1, 2015
        startDate[2015, 0] = 1

        // Picking a month updates the label and the filter, resets to page 1, and reloads with the
        // rows replaced.
        pvTime = TimePickerBuilder(this@WalletFlowActivity) { date, _ ->
            findViewById<TextView>(R.id.time_tv).text = getDate(date) + "   "
            this@WalletFlowActivity.selectedDate = getDate2(date)
            page = 1
            loadFlows(
                true,
                page,
                payType,
                time = this@WalletFlowActivity.selectedDate
            )
        }
            .setType(*booleanArrayOf(true, true, false, false, false, false))
            .isDialog(false)
            .setDate(selectedDate)
            .setRangeDate(startDate, endDate)
            .setSubmitColor(ContextCompat.getColor(this, R.color.wallet_time))
            .setCancelColor(ContextCompat.getColor(this, R.color.wallet_time2))
            .build()
        // Runs only when the picker exposes a dialog; it then docks the container full width at
        // the bottom with a light dim.
        pvTime!!.dialog?.let { it ->
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            it.window?.let { it1 ->
                it1.setWindowAnimations(PickerViewR.style.picker_view_slide_anim)//修改动画样式
                it1.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
                it1.setDimAmount(0.1f)//设置灰度1.0~0.0
            }
        }
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("钱包流水")
        // Created before onFindViewById so that the pay-type click handler set there has a dialog
        // to show.
        dialog = PayTypeDialog(this)
        dialog!!.setListener(object : PayTypeDialog.SelectionListener {
            override fun onSelected(type: String?) {
                payType = type!!
                page = 1
                loadFlows(true, page, payType, selectedDate)
            }
        })
        // Has to run first, because the lateinit views used below are assigned inside it.
        onFindViewById()
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter = NewRunningAdapter(datas).apply {
            // opens the flow details of the clicked item
            setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
                val intent = Intent(this@WalletFlowActivity, FlowDetailsActivity::class.java)
                intent.putExtra("id", datas[position].id)
                intent.putExtra("waybill_sn", datas[position].waybill_sn)
                startActivity(intent)
            })
        }
        mRecyclerView.adapter = adapter

        mRecyclerView.addItemDecoration(ListItemDecoration(this, 1, false))
        // The loading view stays until the first reply in loadFlows switches it.
        mMultiTypeLayout.showLoading()
        // Runs before the first load so that selectedDate already holds the current month.
        initTimePicker()
        // 加载数据
        loadFlows(true, page, payType, selectedDate)
    }

    fun getDate(date: Date): String {
        val format = SimpleDateFormat("yyyy年MM月")
        return format.format(date)
    }

    fun getDate2(date: Date): String {
        // A date in March gives the year followed by "-03", because MM pads the month to two
        // digits.
        val format = SimpleDateFormat("yyyy-MM")
        return format.format(date)
    }

    fun onFindViewById() {
        mSmartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.srl)
        mRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        mMultiTypeLayout = findViewById<MultiTypeLayout>(R.id.multi_type_layout)

        // this activity receives the refresh and load-more callbacks
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this)

        findViewById<TextView>(R.id.pay_type_tv).setOnClickListener {
            dialog?.show()
        }

        // hands the click to the month picker
        findViewById<TextView>(R.id.time_tv).setOnClickListener {
            // pvTime is built in afterOnCreate, which comes before any click can reach here.
            pvTime!!.show()
        }

        // the export button has no action
        findViewById<TextView>(R.id.tvExport).setOnClickListener { }
    }

    override fun onLoadMore(
        refreshLayout: RefreshLayout
    ) {
        // The footer is closed right away and does not wait for the reply.
        mSmartRefreshLayout.finishLoadMore()
        page += 1
        // 加载更多
        loadFlows(false, page = page, payType = payType, selectedDate)
    }

    override fun onRefresh(
        refreshLayout: RefreshLayout
    ) {
        // The header is closed right away, before the request returns.
        mSmartRefreshLayout.finishRefresh()
        page = 1
        // 刷新
        loadFlows(true, page = page, payType = payType, selectedDate)
    }

    override fun onResume() {
        super.onResume()
        // 获取付款类型（收入/支出）
        viewModel.getNewRunningData().observe(this, Observer {
            // The range stops before size, or is empty when there is no list, so every pay entry is
            // marked isOpt.
            for (index in 0 until (it.data?.pay?.size ?: 0)) {
                if (index < it.data?.pay?.size!!) {
                    it.data?.pay?.get(index)?.opt = true
                }
            }
            for (index1 in 0 until (it.data?.income?.size ?: 0)) {
                if (index1 < it.data?.income?.size!!) {
                    it.data?.income?.get(index1)?.opt = true
                }
            }
            // The dialog receives data only when the reply carries some.
            it.data?.let { data -> dialog?.setData(data) }
        })
    }

}
