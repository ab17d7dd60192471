/*
 * Shows a searchable, filterable list of inquiry price objects that the user can tick and send
 * back to the caller. Two popup windows pick a type filter and a group filter. Each pick, each
 * search submit and each clearing of the search stores the new state and calls loadData.
 * bindDataList then builds the request from the search text and the two stored filters, and
 * refreshListData puts the returned rows in the adapter and resets the count label. The row binder
 * receives this activity as its listener, so row clicks recount the ticked rows, and confirming
 * gathers the ticked rows into the result intent and finishes.
 */
package com.cytalor.order.ui.order.inquiry

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.order.R
import app.order.binder.InquiryPriceObjectClickListener
import app.order.binder.InquiryPriceSelectListener
import app.order.binder.SelectInquiryPriceBinder
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.hideSoftKeyboard
import app.select.input.SimpleTextWatcher
import app.ui.showToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.order.bean.InquiryPriceObjectType
import com.cytalor.order.bean.SelectInquiryPriceObject
import com.cytalor.order.dialog.InquiryPriceTypePopupWindow
import com.cytalor.order.vm.SelectInquiryPriceObjectViewModel

class SelectInquiryPriceObjectActivity : CommonListActivity<SelectInquiryPriceObject>(), InquiryPriceSelectListener {

    override val contentViewResId: Int = R.layout.order_activity_select_inquiry_price_object

    val viewModel by activityViewModelDelegate(SelectInquiryPriceObjectViewModel::class)

    private lateinit var typePopupWindow: InquiryPriceTypePopupWindow
    /**
     * Last type picked in the type popup; while it is null the request sends "0" in its place, and
     * the group filter below works the same way.
     */
    private var typeInquiryPriceObjectType: InquiryPriceObjectType? = null
    private lateinit var groupPopupWindow: InquiryPriceTypePopupWindow
    private var groupInquiryPriceObjectType: InquiryPriceObjectType? = null

    /**
     * All view fields are lateinit and are assigned in onFindViewById; reading one before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var etSearch: EditText
    private lateinit var tvCancel: TextView
    private lateinit var checkboxType: CheckBox
    private lateinit var checkboxGrouping: CheckBox
    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mMultiTypeLayout: MultiTypeLayout

    private lateinit var checkboxSelectAll: CheckBox
    private lateinit var tvQuantity: TextView
    private lateinit var tvDetermine: TextView

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("选择询价对象")

        // The popup also receives the view model. On a pick it stores the type, shows its
        // group_name on the checkbox and reloads the list. The second lambda runs when the popup
        // closes.
        typePopupWindow = InquiryPriceTypePopupWindow(this, viewModel, 0, object : InquiryPriceObjectClickListener {
            override fun onItemClick(view: View, dataModel: InquiryPriceObjectType, position: Int) {
                typeInquiryPriceObjectType = dataModel
                checkboxType.text = dataModel.group_name
                loadData()
            }
        }, {
            // Uncheck the checkbox when the popup closes
            checkboxType.isChecked = false
        })
        checkboxType.setOnClickListener {
            typePopupWindow.showAt(it)

        }

        groupPopupWindow = InquiryPriceTypePopupWindow(this, viewModel, 1, object : InquiryPriceObjectClickListener {
            override fun onItemClick(view: View, dataModel: InquiryPriceObjectType, position: Int) {
                groupInquiryPriceObjectType = dataModel
                checkboxGrouping.text = dataModel.group_name
                loadData()
            }
        }, {
            // Uncheck the checkbox when the popup closes
            checkboxGrouping.isChecked = false
        })
        checkboxGrouping.setOnClickListener {
            groupPopupWindow.showAt(it)
        }

        // The click has already toggled the checkbox, so isChecked holds the new state and is
        // copied onto every row. The label then shows either the full adapter size or zero,
        // without counting rows one by one.
        checkboxSelectAll.setOnClickListener {
            multiTypeAdapter.items.forEach {
                if (it is SelectInquiryPriceObject) {
                    it.select = checkboxSelectAll.isChecked
                }
            }
            multiTypeAdapter.notifyDataSetChanged()
            if (checkboxSelectAll.isChecked) {
                tvQuantity.text = "已选择${multiTypeAdapter.items.size}个"
            } else {
                tvQuantity.text = "已选择0个"
            }
        }

        // Setting null text also hides this button through the watcher below. The reload drops the
        // old query from the request.
        tvCancel.setOnClickListener {
            etSearch.setText(null)
            loadData()
        }
        etSearch.addTextChangedListener(object : SimpleTextWatcher() {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // The cancel button is visible only while the search box holds text.
                tvCancel.visibility =
                    if (TextUtils.isEmpty(etSearch.text.toString())) View.GONE else View.VISIBLE
            }

        })
        // Any editor action submits the search, and returning true marks the action as handled.
        etSearch.setOnEditorActionListener { _, _, _ ->
            hideSoftKeyboard()
            loadData()
            true
        }

        // Collects the ticked rows in adapter order. If none are ticked, it only shows a toast and
        // the screen stays open.
        tvDetermine.setOnClickListener {
            val selectedList = ArrayList<SelectInquiryPriceObject>()
            multiTypeAdapter.items.forEach {
                if (it is SelectInquiryPriceObject && it.select) {
                    selectedList.add(it)
                }
            }
            if (selectedList.isEmpty()) {
                showToast("请选择询价对象")
            } else {
                val intent = Intent().apply {
                    // The caller reads the list under the key "KeyIntentForData" together with
                    // RESULT_OK.
                    putExtra("KeyIntentForData", selectedList)
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        }

        loadData()
    }

    /**
     * Shows the loading view before fetching, so every filter or search change starts from the
     * loading state.
     */
    fun loadData() {
        mMultiTypeLayout.showLoading()
        getListData(true)
    }

    @SuppressLint("SetTextI18n")
    fun updateSelectedCount() {
        var quantity = 0
        multiTypeAdapter.items.forEach {
            if (it is SelectInquiryPriceObject && it.select) {
                quantity++
            }
        }
        tvQuantity.text = "已选择${quantity}个"
    }

    override fun onFindViewById() {
        etSearch = findViewById(R.id.et_search)
        tvCancel = findViewById(R.id.tv_cancel)
        checkboxType = findViewById(R.id.checkbox_type)
        checkboxGrouping = findViewById(R.id.checkbox_grouping)
        mSmartRefreshLayout = findViewById(R.id.srl)
        mMultiTypeLayout = findViewById(R.id.multi_type_layout)
        mRecyclerView = findViewById(R.id.recyclerView)
        checkboxSelectAll = findViewById(R.id.checkbox_select_all)
        tvQuantity = findViewById(R.id.tv_quantity)
        tvDetermine = findViewById(R.id.tv_determine)
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout {
        return mSmartRefreshLayout
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout {
        return mMultiTypeLayout
    }

    override fun bindRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    override fun bindLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    override fun onAdapterRegister() {
        multiTypeAdapter.register(SelectInquiryPriceObject::class, SelectInquiryPriceBinder(this))
    }

    /**
     * Example: with search text "a" and no filters picked, this sends page, "a", "0", "0". After
     * the user picks a type whose id is 5, the third argument becomes that id.
     */
    override fun bindDataList(page: Int): LiveData<ApiResponse<List<SelectInquiryPriceObject>>> {
        return viewModel.getInquiryPriceObjects(
            page,
            etSearch.text.toString(),
            if (typeInquiryPriceObjectType == null) "0" else typeInquiryPriceObjectType?.id,
            if (groupInquiryPriceObjectType == null) "0" else groupInquiryPriceObjectType?.id
        )
    }

    /**
     * Replaces the adapter items and shows a count of zero for the new list.
     */
    override fun refreshListData(items: List<SelectInquiryPriceObject>?) {
        multiTypeAdapter.setItems(items)
        tvQuantity.text = "已选择0个"
    }

    /**
     * Reached through the listener handed to SelectInquiryPriceBinder. It recounts the whole list
     * instead of adjusting the count by one.
     */
    override fun onItemClick(v: View, dataModel: SelectInquiryPriceObject, position: Int) {
        updateSelectedCount()
    }
}
