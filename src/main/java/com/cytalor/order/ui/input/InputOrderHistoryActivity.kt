/*
 * Lets the user search past orders, pick one and return it to the calling activity.
 * CommonListActivity drives the list through the bind methods, and bindDataList asks the view
 * model for pages of 20 filtered by the search box text. Opening the screen, clearing the box and
 * submitting a search all reload through loadData. A tapped row is kept in selectedHistory. Submit
 * then returns it in the result intent under "KeyIntentForData" with RESULT_OK and closes the
 * activity.
 */
package com.cytalor.order.ui.input

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytalor.zyb.R.color as ColorIds
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.order.binder.InputOrderHistoryBinder
import app.order.binder.OrderHistoryListener
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as getResColor
import app.ui.util.hideSoftKeyboard
import app.ui.util.setClick
import app.select.input.SimpleTextWatcher
import app.ui.showToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.common.widget.decoration.ListItemDecoration
import com.cytalor.order.bean.InputOrderHistory
import com.cytalor.order.vm.InputOrderHistoryViewModel

class InputOrderHistoryActivity : CommonListActivity<InputOrderHistory>(), OrderHistoryListener {

    override val contentViewResId = LayoutIds.order_activity_input_order_history

    val viewModel: InputOrderHistoryViewModel by activityViewModelDelegate(InputOrderHistoryViewModel::class)

    /**
     * These lateinit views are assigned in onFindViewById. The bind methods and afterOnCreate read
     * them, so reading them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var etSearch: EditText
    private lateinit var tvClear: TextView
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mMultiTypeLayout: MultiTypeLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var tvSubmit: TextView

    override fun bindLayoutManager(): LinearLayoutManager = LinearLayoutManager(this)

    override fun bindSmartRefreshLayout(): SmartRefreshLayout = mSmartRefreshLayout

    override fun bindMultiTypeLayout(): MultiTypeLayout = mMultiTypeLayout

    override fun bindRecyclerView(): RecyclerView = mRecyclerView

    override fun bindDataList(page: Int): LiveData<ApiResponse<List<InputOrderHistory>>> {
        // The search text is read on every page request, so loading another page after editing the
        // box without searching uses the edited text.
        return viewModel.getInputOrderHistory(etSearch.text.toString(), page, 20)
    }

    override fun onFindViewById() {
        etSearch = findViewById(ResourceIds.et_search)
        tvClear = findViewById(ResourceIds.tv_clear)
        mSmartRefreshLayout = findViewById(ResourceIds.srl)
        mMultiTypeLayout = findViewById(ResourceIds.multi_type_layout)
        mRecyclerView = findViewById(ResourceIds.recyclerView)
        tvSubmit = findViewById(ResourceIds.tv_submit)
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("历史订单")

        mRecyclerView.addItemDecoration(ListItemDecoration(this, 8, false))

        tvClear.setOnClickListener {
            // Setting null empties the box, which also hides the clear button through the text
            // watcher below, and then the list reloads unfiltered.
            etSearch.setText(null)
            loadData()
        }

        etSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                tvClear.visibility = if (TextUtils.isEmpty(etSearch.text.toString())) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        })

        // Any editor action runs the search, and returning true consumes the action.
        etSearch.setOnEditorActionListener { _, _, _ ->
            hideSoftKeyboard()
            loadData()
            true
        }

        // Submit starts with setClick(false), and onItemClick switches it to true once a row is
        // picked.
        tvSubmit.setClick(false)
        tvSubmit.setOnClickListener {
            // With no row picked, a toast asks for an order and the activity stays open.
            if (selectedHistory == null) {
                showToast("请选择订单")
                return@setOnClickListener
            }
            val data = Intent()
            data.putExtra("KeyIntentForData", selectedHistory)
            setResult(Activity.RESULT_OK, data)
            finish()
        }

        loadData()
    }

    fun loadData() {
        mMultiTypeLayout.showLoading()
        getListData(true)
    }

    override fun onAdapterRegister() {
        // The binder is given this activity, which implements OrderHistoryListener.
        multiTypeAdapter.register(InputOrderHistory::class, InputOrderHistoryBinder(this))
    }

    private var selectedHistory: InputOrderHistory? = null

    override fun onItemClick(view: View, dataModel: InputOrderHistory, position: Int) {
        // Each tap replaces the previous selection, so only the last tapped row is returned.
        selectedHistory = dataModel
        tvSubmit.setBackgroundColor(getResColor(ColorIds.common_color_ff9624))
        tvSubmit.setClick(true)
    }
}
