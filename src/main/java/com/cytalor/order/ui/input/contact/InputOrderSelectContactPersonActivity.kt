/*
 * Shows a paged list of contacts for order entry and returns the one the user picks to the calling
 * screen. The extra "type" chooses between receiving contacts (1) and sending contacts (any other
 * value); it sets the labels and the list query. Row taps, edits and deletes come back through
 * ContactPersonSelectListener. A tap stores the row and updates the submit button. Submit returns
 * the stored row as a result, or opens the add page when no row is selected. The list reloads from
 * page one on every onResume, so edits made on the add/edit page appear on return.
 */
package com.cytalor.order.ui.input.contact

import android.annotation.SuppressLint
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
import app.lib.order.R
import app.order.binder.ContactPersonBinder
import app.order.binder.ContactPersonSelectListener
import app.ui.util.extraOf
import app.ui.showToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.order.bean.InputOrderSelectContactPerson
import com.cytalor.order.vm.InputOrderSelectContactPersonViewModel

/**
 * 开单选择联系人列表页
 * intent extra:
 *   type:Int 1 收货联系人，其他为发货联系人
 */
class InputOrderSelectContactPersonActivity : CommonListActivity<InputOrderSelectContactPerson>(), ContactPersonSelectListener {
    /**
     * Falls back to 0 when the extra is missing, so a missing or unknown type behaves as sending
     * contacts; for example, type 2 shows "发" and queries with 0.
     */
    val mType: Int by extraOf("type", 0)

    /**
     * Holds the last row that passed the status check in onItemClick, even when its select flag is
     * false; it stays null until such a tap.
     */
    private var dataModel: InputOrderSelectContactPerson? = null

    private lateinit var mViewBinder: ContactPersonBinder

    private lateinit var mSmartRefreshLayout: SmartRefreshLayout

    private lateinit var mRecyclerView: RecyclerView

    private lateinit var tvSubmit: TextView

    /**
     * Assigned at the start of afterOnCreate; onItemClick reads it later when it builds its toast.
     */
    private lateinit var typeName: String

    val viewModel: InputOrderSelectContactPersonViewModel by activityViewModelDelegate(InputOrderSelectContactPersonViewModel::class)

    @SuppressLint("SetTextI18n")
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        typeName = if (mType == 1) "收" else "发"
        setTitleText("选择${typeName}货联系人信息")
        // The empty view gets its own add button and texts, so an empty list still offers a way to
        // create a contact.
        getMultipleStatusView()?.emptyView?.findViewById<TextView>(R.id.tvAdd)?.setOnClickListener { openAddPage() }
        getMultipleStatusView()?.emptyView?.findViewById<TextView>(R.id.tvAdd)?.text = "新增${typeName}货人信息"
        getMultipleStatusView()?.emptyView?.findViewById<TextView>(R.id.tvDesc)?.text = "暂无${typeName}货人信息，请添加"
        setTitleRight("新增") {
            openAddPage()
        }

        tvSubmit.setOnClickListener {
            // The select flag is read when submit is clicked; without a selected row, the same
            // button opens the add page.
            if (dataModel != null && dataModel!!.select) {
                val intent = Intent()
                // The caller reads the chosen contact from the result extra "KeyIntentForData".
                intent.putExtra("KeyIntentForData", dataModel)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                openAddPage()
            }
        }
    }

    fun openAddPage() {
        try {
            val intent = Intent()
            // The target is named by a class-name string; if that component is missing,
            // startActivity throws, and the catch shows a toast.
            intent.setComponent(ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.input.contact.AddInputOrderSelectContactPersonActivity"))
            intent.putExtra("type", mType)
            startActivity(intent)
        } catch (e: Throwable) {
            showToast("找不到页面")
        }
    }

    override val contentViewResId: Int get() =
            R.layout.order_activity_input_order_select_contact_person

    override fun onResume() {
        super.onResume()
        // Loads page one on every resume, not only the first, so rows added or edited elsewhere
        // are shown.
        showLoadingView()
        getListData(true)
    }

    override fun bindRecyclerView(): RecyclerView = mRecyclerView

    override fun onFindViewById() {
        mSmartRefreshLayout = findViewById(R.id.srl)
        mRecyclerView = findViewById(R.id.recyclerView)
        tvSubmit = findViewById(R.id.tv_submit)
    }

    @SuppressLint("SetTextI18n")
    override fun onItemClick(view: View, dataModel: InputOrderSelectContactPerson, position: Int) {
        // 只有状态为 1 的联系人可以选择
        if (dataModel.status != 1) {
            showToast("抱歉，${typeName}货联系人的姓名与证件号码不一致")
            return
        }
        // The button colour and enabled state follow the row's select flag at the time of the tap.
        if (dataModel.select) {
            this.tvSubmit.setBackgroundResource(R.color.common_color_ff9624)
            this.tvSubmit.isEnabled = true
        } else {
            this.tvSubmit.setBackgroundResource(R.color.common_color_ffb273)
            this.tvSubmit.isEnabled = false
        }
        this.dataModel = dataModel
    }

    override fun onEditClick(view: View, dataModel: InputOrderSelectContactPerson, position: Int) {
        try {
            val intent = Intent()
            intent.setComponent(ComponentName(
                    BaseApplication.sApp,
                    "com.cytalor.order.ui.input.contact.AddInputOrderSelectContactPersonActivity"))
            intent.putExtra("type", mType)
            // "update" together with the row under "data" makes the add page work as an editor for
            // an existing contact.
            intent.putExtra("operateType", "update")
            intent.putExtra("data", dataModel)
            startActivity(intent)
        } catch (e: Throwable) {
            showToast("找不到页面")
        }
    }

    override fun onDeleteClick(view: View, dataModel: InputOrderSelectContactPerson, position: Int) {
        showProgressDialog()
        // A null contactId is sent as an empty string.
        viewModel.deleteContactPerson(dataModel.contactId ?: "").observe(this, Observer {
            hideProgressDialog()
            showToast(it.msg)
            if (it.isSuccessful) {
                // The row is removed locally only when the server reports success, so the position
                // must still match the adapter.
                multiTypeAdapter.removeItem(position)
            }
            if (multiTypeAdapter.getItems().isEmpty()) {
                // When the last row is gone, a refresh reloads the list so the empty view can
                // appear.
                mSmartRefreshLayout.autoRefresh()
            }
        })
    }

    override fun onAdapterRegister() {
        mViewBinder = ContactPersonBinder(this)
        multiTypeAdapter.register(InputOrderSelectContactPerson::class, mViewBinder)
    }

    override fun bindDataList(page: Int): LiveData<ApiResponse<List<InputOrderSelectContactPerson>>> {
        // Turns the screen type into the query value: 1 for receiving contacts, 0 for everything
        // else.
        return viewModel.getContactPersons(page, if (mType == 1) 1 else 0)
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout? =
            mSmartRefreshLayout

    override fun hasListFixedSize(): Boolean = false

    override fun emptyLayoutResId(): Int = R.layout.order_layout_input_order_select_contact_person_list_empty

    override fun bindLayoutManager(): LinearLayoutManager =
            LinearLayoutManager(this)

    override fun bindMultiTypeLayout(): MultiTypeLayout? = getMultipleStatusView()


}
