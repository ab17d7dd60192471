/*
 * Lets the user search for and pick one logistics company from a paged, refreshable list, then
 * returns it to the caller as an activity result. The base list activity drives loading through
 * the bind* hooks. bindDataList sends the current search text with each page request to the view
 * model, so every reload follows what is in the search box. Tapping a row only stores the choice
 * and enables the confirm button. The confirm button then returns the stored company with
 * RESULT_OK and closes. afterOnCreate uses the lateinit view fields, so onFindViewById must have
 * assigned them first.
 */
package com.cytalor.order.ui.order.send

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
import app.core.order.R
import app.order.binder.LogisticsCompanyListener
import app.order.binder.SendOrderLogisticsCompanyBinder
import app.select.input.SimpleTextWatcher
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.hideSoftKeyboard
import app.ui.util.setClick
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.order.bean.SendOrderLogisticsCompany
import com.cytalor.order.vm.SendOrderSelectLogisticsCompanyViewModel

class SendOrderSelectLogisticsCompanyActivity :
    CommonListActivity<SendOrderLogisticsCompany>(),
    LogisticsCompanyListener {

    override val contentViewResId: Int = R.layout.order_activity_send_order_select_logistics_company

    val viewModel: SendOrderSelectLogisticsCompanyViewModel by activityViewModelDelegate(
        SendOrderSelectLogisticsCompanyViewModel::class
    )
    private lateinit var tvCancel: TextView
    private lateinit var etSearch: EditText
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mMultiTypeLayout: MultiTypeLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var tvBtn: TextView
    /**
     * Holds the company from the most recent row tap and stays null until onItemClick runs. The
     * confirm handler sends whatever is stored here.
     */
    private var sendOrderLogisticsCompany: SendOrderLogisticsCompany? = null

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("选择物流公司")

        // setText(null) also fires the text watcher, which hides this cancel view again. The
        // reload then fetches page one with an empty search string.
        tvCancel.setOnClickListener {
            etSearch.setText(null)
            loadData()
        }
        etSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)

                // Shows cancel only while the box holds text: typing "a" shows it and deleting it
                // hides it. Typing by itself does not reload the list.
                tvCancel.visibility =
                    if (TextUtils.isEmpty(etSearch.text.toString())) View.GONE else View.VISIBLE
            }
        })
        // Reacts to every editor action, since it ignores the action id and event. It hides the
        // keyboard and reloads with the current text, and returning true marks the action as
        // handled.
        etSearch.setOnEditorActionListener { _, _, _ ->
            etSearch.hideSoftKeyboard()
            loadData()
            true
        }
        // The confirm button stays disabled until a company is picked
        tvBtn.setClick(false)
        tvBtn.setBackgroundColor(app.ui.util.getColor(R.color.common_color_ffb266))
        tvBtn.setOnClickListener {
            val intent = Intent().apply {
                // The extra holds the company stored by the last tap. The motorcade picker uses
                // the same key for its result.
                putExtra("KeyIntentForData", sendOrderLogisticsCompany)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        loadData()
    }

    override fun bindLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout {
        return mSmartRefreshLayout
    }

    override fun bindRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout {
        return mMultiTypeLayout
    }

    override fun bindDataList(page: Int): LiveData<ApiResponse<List<SendOrderLogisticsCompany>>> {
        // The text is read fresh on each page request, so later pages use whatever the box holds
        // at that moment, even if it was edited without submitting.
        return viewModel.loadLogisticsCompanies(page, etSearch.text.toString())
    }

    fun loadData() {
        // Puts the status layout into its loading state before the first-page request is made.
        mMultiTypeLayout.showLoading()
        getListData(true)
    }

    /**
     * Only records the selection, and a later tap replaces it. The button then switches to the
     * ff9624 colour from the ffb266 one set in afterOnCreate.
     */
    override fun onItemClick(view: View, dataModel: SendOrderLogisticsCompany, position: Int) {
        sendOrderLogisticsCompany = dataModel
        tvBtn.setClick(true)
        tvBtn.setBackgroundColor(app.ui.util.getColor(R.color.common_color_ff9624))
    }

    override fun onAdapterRegister() {
        // Passing this as the listener routes row taps from the binder to onItemClick.
        multiTypeAdapter.register(
            SendOrderLogisticsCompany::class.java,
            SendOrderLogisticsCompanyBinder(this)
        )
    }

    override fun onFindViewById() {
        etSearch = findViewById(R.id.et_search)
        tvCancel = findViewById(R.id.tv_cancel)
        mSmartRefreshLayout = findViewById(R.id.srl)
        mMultiTypeLayout = findViewById(R.id.multi_type_layout)
        mRecyclerView = findViewById(R.id.recyclerView)
        tvBtn = findViewById(R.id.tv_btn)
    }

}
