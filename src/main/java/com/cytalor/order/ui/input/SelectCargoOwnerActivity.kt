/*
 * Shows a paged list of cargo owners filtered by the search box, lets the user pick one row, and
 * returns it to the caller as the activity result. The CommonListActivity base gets its views
 * through the bind* overrides and its pages through bindDataList, which reads the search text each
 * time it is called. A row click arrives through CargoOwnerBinder's listener and is stored in
 * mSelectCargoOwner. The same click turns the submit button on, and submit puts that owner in the
 * result intent under "KeyIntentForData" and finishes.
 */
package com.cytalor.order.ui.input

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.order.binder.CargoOwnerBinder
import app.order.binder.SelectCargoOwnerClickListener
import com.cytalor.zyb.R.color as ColorIds
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.select.input.SimpleTextWatcher
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.getColor as getResColor
import app.ui.util.hideSoftKeyboard
import app.ui.util.setClick
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.order.bean.SelectCargoOwner
import com.cytalor.order.vm.SelectCargoOwnerViewModel

class SelectCargoOwnerActivity : CommonListActivity<SelectCargoOwner>(),SelectCargoOwnerClickListener {

    override val contentViewResId: Int = LayoutIds.order_activity_select_cargo_owner
    val viewModel by activityViewModelDelegate(SelectCargoOwnerViewModel::class)
    /**
     * Stays null until a row is clicked; a later click replaces it, so only the last clicked owner
     * is returned.
     */
    private var mSelectCargoOwner: SelectCargoOwner? = null

    private lateinit var tvCancel: TextView
    private lateinit var etSearch: EditText
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mMultiTypeLayout: MultiTypeLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var tvSubmit: TextView
    /**
     * All of these lateinit views must be assigned here before the bind* overrides or
     * afterOnCreate read them, or Kotlin throws UninitializedPropertyAccessException.
     */
    override fun onFindViewById() {
        etSearch = findViewById(ResourceIds.et_search)
        tvCancel = findViewById(ResourceIds.tv_cancel)
        mSmartRefreshLayout = findViewById(ResourceIds.srl)
        mMultiTypeLayout = findViewById(ResourceIds.multi_type_layout)
        mRecyclerView = findViewById(ResourceIds.recyclerView)
        tvSubmit = findViewById(ResourceIds.tv_submit)
    }

    override fun onAdapterRegister() {
        // Passing this activity as the listener sends each row click to onItemClick below.
        multiTypeAdapter.register(SelectCargoOwner::class,CargoOwnerBinder(this))
    }

    /**
     * The query is read from the field on every call, so any page or reload uses whatever text is
     * in the box at that moment.
     */
    override fun bindDataList(page: Int): LiveData<ApiResponse<List<SelectCargoOwner>>> {
        return viewModel.getCargoOwners(page,etSearch.text.toString())
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout = mSmartRefreshLayout


    override fun bindMultiTypeLayout(): MultiTypeLayout = mMultiTypeLayout

    override fun bindRecyclerView(): RecyclerView = mRecyclerView
    override fun bindLayoutManager(): LinearLayoutManager = LinearLayoutManager(this)


    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("选择货主")
        // setText(null) also triggers the text watcher below, which then hides this cancel button
        // again.
        tvCancel.setOnClickListener {
            etSearch.setText(null)
            loadData()
        }
        etSearch.addTextChangedListener(object :SimpleTextWatcher(){
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // The cancel button is shown only while the search field holds text.
                tvCancel.visibility = if (TextUtils.isEmpty(etSearch.text.toString())) View.GONE else View.VISIBLE
            }
        })
        // Any editor action starts a search, whatever the actionId. Returning true marks the
        // action as handled.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            hideSoftKeyboard()
            loadData()
            true
        }
        // Submit starts switched off with the lighter colour. onItemClick switches it on and
        // changes the colour once a row is picked.
        tvSubmit.setClick(false)
        tvSubmit.setBackgroundColor(getResColor(ColorIds.common_color_ffb266))
        tvSubmit.setOnClickListener {
            val intent = Intent()
            // Passing the owner to putExtra requires SelectCargoOwner to be Parcelable or
            // Serializable.
            intent.putExtra("KeyIntentForData",mSelectCargoOwner)
            setResult(RESULT_OK,intent)
            finish()
        }
        loadData()
    }

    /**
     * The loading view is shown first, then the list is requested again through getListData, which
     * calls bindDataList.
     */
    fun loadData() {
        mMultiTypeLayout.showLoading()
        getListData(true)
    }

    /**
     * Clicking any row enables submit and changes its colour. Nothing here disables it again.
     */
    override fun onItemClick(view: View, dataModel: SelectCargoOwner, position: Int) {
        mSelectCargoOwner = dataModel
        tvSubmit.setClick(true)
        tvSubmit.setBackgroundColor(getResColor(ColorIds.common_color_ff9624))
    }

}
