/*
 * Shows a paged list of cargo entries from which the user picks one and hands it back to the
 * calling screen as the activity result. The list base class gets each page from the view model
 * through bindDataList and draws the rows with CargoSelectBinder, which calls back here on click,
 * edit and delete. A title-bar toggle switches between select and manage modes. The last clicked
 * row is kept in dataModel; the submit button returns it when it is selected and otherwise opens
 * the add screen.
 */
package com.cytalor.order.ui.input.cargo

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.showToast
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.order.binder.CargoSelectBinder
import app.order.binder.CargoSelectListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.order.bean.InputOrderSelectCargo
import com.cytalor.order.vm.InputOrderSelectCargoViewModel

class InputOrderSelectCargoActivity : CommonListActivity<InputOrderSelectCargo>(),
    CargoSelectListener {

    /**
     * Supplies every page of the list and runs the delete requests.
     */
    val viewModel: InputOrderSelectCargoViewModel by activityViewModelDelegate(InputOrderSelectCargoViewModel::class)
    override val contentViewResId = LayoutIds.order_activity_input_order_select_cargo

    override fun bindDataList(page: Int): LiveData<ApiResponse<List<InputOrderSelectCargo>>> {
        return viewModel.getInputOrderCargoList(page)
    }

    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var tvSubmit: TextView

    override fun bindLayoutManager() = LinearLayoutManager(this)

    override fun emptyLayoutResId() = LayoutIds.order_layout_input_order_select_cargo_list_empty

    override fun bindMultiTypeLayout() = getMultipleStatusView()

    override fun bindSmartRefreshLayout() = mSmartRefreshLayout

    override fun bindRecyclerView() = mRecyclerView

    override fun onFindViewById() {
        mSmartRefreshLayout = findViewById(ResourceIds.srl)
        mRecyclerView = findViewById(ResourceIds.recyclerView)
        tvSubmit = findViewById(ResourceIds.tv_submit)
    }

    /**
     * Reloads from the first page on every resume, so rows added or edited on the add screen show
     * up once it closes.
     */
    override fun onResume() {
        super.onResume()
        showLoadingView()
        getListData(true)
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("选择货物")
        setTitleRight("管理") {
            // The mode is read back from the button's own label, so the label text is the only
            // record of which mode is active; changing one label string without the other breaks
            // the toggle.
            when (titleRightTextView?.text.toString()) {
                "管理" -> {
                    titleRightTextView?.text = "取消"
                    setTitleText("管理货物")
                    hideBack()
                    // In manage mode the submit button is hidden, so nothing can be returned while
                    // rows are being edited or deleted.
                    tvSubmit.visibility = View.GONE
                }
                else -> {
                    titleRightTextView?.text = "管理"
                    setTitleText("选择货物")
                    showBack()
                    tvSubmit.visibility = View.VISIBLE
                }
            }
            // Switch the list items between select and manage mode
            mViewBinder.toggleSelectMode()
        }

        val emptyView = getMultipleStatusView().emptyView
        emptyView?.let {
            val tvAdd = it.findViewById<TextView>(ResourceIds.tvAdd)
            tvAdd?.setOnClickListener { _ ->
                try {
                    val intent = Intent()
                    // The add screen is opened by class name rather than by class reference; if it
                    // cannot be started, the Throwable is caught and a toast is shown instead of
                    // crashing.
                    intent.component =
                        ComponentName(
                            BaseApplication.sApp,
                            "com.cytalor.order.ui.input.cargo.AddInputOrderSelectCargoActivity"
                        )
                    startActivity(intent)
                } catch (ex: Throwable) {
                    showToast("找不到页面")
                }
            }
        }

        tvSubmit.setOnClickListener {
            // A row that was clicked and then deselected stays in dataModel, so the select flag is
            // checked again here rather than relying on dataModel being non-null.
            if (dataModel?.select == true) {
                val intent = Intent()
                // Returns the chosen cargo under this extra key with RESULT_OK; the caller must
                // read the same key.
                intent.putExtra("KeyIntentForData", dataModel)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                try {
                    val intent = Intent()
                    intent.component =
                        ComponentName(
                            BaseApplication.sApp,
                            "com.cytalor.order.ui.input.cargo.AddInputOrderSelectCargoActivity"
                        )
                    startActivity(intent)
                } catch (ex: Throwable) {
                    showToast("找不到页面")
                }
            }
        }
    }

    private lateinit var mViewBinder: CargoSelectBinder

    override fun onAdapterRegister() {
        mViewBinder = CargoSelectBinder(this)
        multiTypeAdapter.register(InputOrderSelectCargo::class, mViewBinder)
    }

    override fun onItemClick(view: View, dataModel: InputOrderSelectCargo, position: Int) {

        // The label follows the clicked row's select flag as it is when this runs: a selected row
        // turns the button into submit, and a deselected one turns it back into the add action.
        tvSubmit.text = if (!dataModel.select) {
            "新增货物信息"
        } else {
            "提交"
        }
        this.dataModel = dataModel
    }

    override fun onEditClick(view: View, dataModel: InputOrderSelectCargo, position: Int) {
        try {
            val intent = Intent()
            intent.component =
                ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.input.cargo.AddInputOrderSelectCargoActivity"
                )
            // Passing the row under the "data" extra sends the add screen the existing entry to
            // edit.
            intent.putExtra("data", dataModel)
            startActivity(intent)
        } catch (ex: Throwable) {
            showToast("找不到页面")
        }
    }

    override fun onDeleteClick(view: View, dataModel: InputOrderSelectCargo, position: Int) {
        showProgressDialog()
        // A null goodsId is sent as an empty string, not skipped.
        viewModel.deleteInputOrderCargo(dataModel.goodsId ?: "").observe(this, Observer {
            hideProgressDialog()
            showToast(it.msg)
            if (it.isSuccessful()) {
                multiTypeAdapter.removeItem(position)
                // If the deleted row was the remembered choice, the choice is cleared so submit
                // cannot return an entry that no longer exists.
                if (this.dataModel?.goodsId == dataModel.goodsId) {
                    this.dataModel = null
                    tvSubmit.text = "新增货物信息"
                }
            }
            // Runs whether or not the delete succeeded; when the list has become empty, a refresh
            // reloads it so the empty layout with its add button can appear.
            if (multiTypeAdapter.getItems().isEmpty()) {
                mSmartRefreshLayout.autoRefresh()
            }
        })
    }

    /**
     * Last row the user clicked, possibly deselected; null until a click or after its row is
     * deleted.
     */
    private var dataModel: InputOrderSelectCargo? = null

}
