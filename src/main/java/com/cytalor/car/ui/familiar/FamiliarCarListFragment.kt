/*
 * Shows a paged, refreshable list of familiar vehicles. Users can filter it by departure place,
 * vehicle type and length, driver name or driver phone. Every filter control writes into the
 * single requestParams object, and bindDataList passes that object with each page request, so a
 * filter change followed by onFirstResume reloads the list under the new criteria. Row actions
 * from the view binder arrive through itemListener, and two event-bus channels keep the list in
 * step with the details screen and with vehicle additions.
 */
package com.cytalor.car.ui.familiar

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.bus.EventBus
import app.core.car.R
import app.car.adapter.FamiliarCarActionHandler
import app.picker.filter.CarTypePickerCallback
import app.picker.filter.RegionPickerCallback
import app.ui.showToast
import app.ui.toAuthenticationOrCall
import app.ui.util.fragmentViewModelDelegate
import app.ui.util.getColor
import app.ui.util.hideSoftKeyboard
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.car.binder.FamiliarCarViewBinder
import com.cytalor.car.vm.FamiliarCarListViewModel
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListFragment
import com.cytalor.common.bean.FamiliarCar
import com.cytalor.common.bean.FamiliarCarListRequestParams
import com.cytalor.common.bean.SelectCarType
import com.cytalor.common.dialog.CommonUseDialog
import com.cytalor.common.dialog.SelectAddressDialog
import com.cytalor.common.dialog.SelectCarTypeDialog
import com.cytalor.common.dialog.ShareSigningDialog

/**
 * 熟车列表
 */
class FamiliarCarListFragment : CommonListFragment<FamiliarCar>() , TextView.OnEditorActionListener {
    private val viewModel by fragmentViewModelDelegate(FamiliarCarListViewModel::class)

    /**
     * The only filter state. It is created once, changed in place by the filter callbacks and the
     * search action, and read on every page load, so values persist until a callback clears them.
     */
    private val requestParams = FamiliarCarListRequestParams()

    /**
     * Handed to FamiliarCarViewBinder in onAdapterRegister, so every row's actions end up in these
     * overrides.
     */
    private val itemListener = object : FamiliarCarActionHandler() {

        override fun onDetails(view: View, dataModel: FamiliarCar, position: Int) {
            showProgress()
            // A null car_id or data_from is sent as an empty string. The progress shown above is
            // dismissed only when the returned LiveData emits, and that result is passed straight
            // to toAuthenticationOrCall.
            viewModel.submitFamiliarCarRecord(dataModel.car_id ?: "", dataModel.data_from
                    ?: "").observe(this@FamiliarCarListFragment, Observer {
                dismissProgress()
                toAuthenticationOrCall(it)
            })
        }


        override fun openCarDetails(view: View, data: FamiliarCar, position: Int) {
            super.openCarDetails(view, data, position)
            // Remembered so that the details-screen delete event handled in initView can remove
            // the matching row. For example, opening row 3 makes a later delete event remove index
            // 3.
            selectedPosition = position
        }

        override fun onLocate(view: View, dataModel: FamiliarCar, position: Int) {
            // Asks for confirmation before deleting. Only the right button sends the delete
            // request, and the row is removed only after the response reports success.
            CommonUseDialog.Builder(
                    text = "是否要从列表中删除该熟车?",
                    titleTextColor = getColor(R.color.common_color_ff5a5a),
                    rightBtnText = "删除",
                    rightBtnTextColor = getColor(R.color.common_color_ff9624),
                    rightBtnClickListener = View.OnClickListener {
                        showProgress()
                        viewModel.operateFamiliarCar(dataModel.car_id ?: "").observe(this@FamiliarCarListFragment, Observer {
                            dismissProgress()
                            when (it.isSuccessful) {
                                false -> {
                                    showToast(it.msg)
                                }
                                else -> {
                                    // The position captured when the dialog was opened is the
                                    // index removed.
                                    multiTypeAdapter.removeItem(position)
                                    val data = multiTypeAdapter.items
                                    // When the last row is gone, the empty state is shown and a
                                    // pull refresh is started so the list is fetched again.
                                    if (data == null || data.isEmpty()) {
                                        mMultiTypeLayout.showEmpty()
                                        mSmartRefreshLayout.autoRefresh()
                                    }
                                }
                            }
                        })
                    }
            ).show(childFragmentManager)
        }

        override fun onSigning(view: View, dataModel: FamiliarCar, position: Int) {
            ShareSigningDialog().showSafely(childFragmentManager)
        }

    }

    override fun onAdapterRegister() {
        multiTypeAdapter.register(FamiliarCar::class.java, FamiliarCarViewBinder(itemListener))
    }

    private lateinit var cbSelectSite: CheckBox
    private lateinit var cbSelectCar: CheckBox
    private lateinit var cbSelectName: CheckBox
    private lateinit var cbSelectPhone: CheckBox
    private lateinit var flSearch: FrameLayout
    private lateinit var etSearch: EditText
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mMultiTypeLayout: MultiTypeLayout
    private lateinit var mRecyclerView: RecyclerView

    override fun getLayoutRes(): Int = layoutId

    @LayoutRes
    private val layoutId = R.layout.car_fragment_familiar_car_list

    override fun bindMultiTypeLayout(): MultiTypeLayout = mMultiTypeLayout

    override fun bindSmartRefreshLayout(): SmartRefreshLayout = mSmartRefreshLayout

    override fun bindRecyclerView(): RecyclerView = mRecyclerView

    override fun bindLayoutManager(): LinearLayoutManager = LinearLayoutManager(requireContext())

    /**
     * Serves as the common reload entry: it shows the loading state and requests data with
     * getListData(true). The filter callbacks and the search action call it after changing
     * requestParams.
     */
    override fun onFirstResume() {
        mMultiTypeLayout.showLoading()
        getListData(true)
    }

    /**
     * Each page request uses whatever requestParams holds at that moment.
     */
    override fun bindDataList(page: Int): LiveData<ApiResponse<List<FamiliarCar>>> = viewModel.getFamiliarCarList(page, requestParams)

    override fun onFindViewById(view: View, savedInstanceState: Bundle?) {
        cbSelectSite = view.findViewById(R.id.cb_select_site)
        cbSelectCar = view.findViewById(R.id.cb_select_car)
        cbSelectName = view.findViewById(R.id.cb_select_name)
        cbSelectPhone = view.findViewById(R.id.cb_select_phone)
        flSearch = view.findViewById(R.id.fl_search)
        etSearch = view.findViewById(R.id.et_search)
        val ivClearSearchText = view.findViewById<ImageView>(R.id.iv_clear_search_text)
        mSmartRefreshLayout = view.findViewById(R.id.srl)
        mMultiTypeLayout = view.findViewById(R.id.multi_type_layout)
        mRecyclerView = view.findViewById(R.id.recyclerView)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {

        // Choosing a place hides the search box and unchecks the name and phone boxes. The name or
        // phone values stay in requestParams until a reset or a car-type pick clears them.
        cbSelectSite.setOnClickListener {
            flSearch.visibility = View.GONE
            cbSelectName.isChecked = false
            cbSelectPhone.isChecked = false
            SelectAddressDialog.Builder(
                    title = "请选择出发地",
                    limitTexts = arrayOf("全国", "不限", "不限"),
                    isKm = true,
                    isMapModel = true,
                    listener = object : RegionPickerCallback() {

                        // A region pick and a map-location pick exclude each other. Picking a
                        // region clears lng and lat, while picking a location clears address and
                        // km. These picks update requestParams without reloading; only onReset
                        // reloads here.
                        override fun onRegionIdsPicked(text: String, ids: String) {
                            cbSelectSite.text = text
                            requestParams.lng = null
                            requestParams.lat = null
                            requestParams.address = ids
                        }

                        override fun onKmPicked(km: String) {
                            requestParams.km = km
                        }

                        override fun onLocationPicked(text: String?, lng: String?, lat: String?) {
                            cbSelectSite.text = text
                            requestParams.address = null
                            requestParams.km = null
                            requestParams.lng = lng
                            requestParams.lat = lat
                        }

                        override fun onReset() {
                            super.onReset()
                            // Reset also drops the name and phone filters and empties the search
                            // box before the reload.
                            requestParams.clearPhoneAndName()
                            etSearch.setText(null)
                            onFirstResume()
                        }

                    },
                    onDismissListener = DialogInterface.OnDismissListener {
                        // Dismissing the dialog unchecks the box, so it stays checked only while
                        // the dialog is open.
                        cbSelectSite.isChecked = false
                    }
            ).show(childFragmentManager)
        }

        cbSelectCar.setOnClickListener {
            flSearch.visibility = View.GONE
            cbSelectName.isChecked = false
            cbSelectPhone.isChecked = false

            SelectCarTypeDialog.Builder(
                    title = "请选择车型车长",
                    listener = object : CarTypePickerCallback {

                        // A car-type pick stores both keys, drops the name and phone filters, and
                        // reloads at once.
                        override fun onCarTypeTextSelected(showText: String, carType: SelectCarType, carLength: SelectCarType) {
                            cbSelectCar.text = showText
                            requestParams.car_type = carType.key
                            requestParams.length = carLength.key
                            requestParams.clearPhoneAndName()
                            etSearch.setText(null)
                            onFirstResume()
                        }

                    },
                    onDismissListener = DialogInterface.OnDismissListener {
                        cbSelectCar.isChecked = false
                    }
            ).show(childFragmentManager)
        }

        // Name mode: only the name box stays checked. onEditorAction reads that checked state to
        // decide which parameter receives the typed text.
        cbSelectName.setOnClickListener {
            etSearch.inputType = InputType.TYPE_CLASS_TEXT
            flSearch.visibility = View.VISIBLE
            cbSelectName.isChecked = true
            cbSelectPhone.isChecked = false
            etSearch.hint = "请输入司机姓名"
            etSearch.setText(null)
        }

        cbSelectPhone.setOnClickListener {
            // Phone mode uses a phone keypad, and the earlier text is cleared so that a name is
            // never searched as a number.
            etSearch.inputType = InputType.TYPE_CLASS_PHONE
            flSearch.visibility = View.VISIBLE
            cbSelectPhone.isChecked = true
            cbSelectName.isChecked = false
            etSearch.hint = "请输入司机号码"
            etSearch.setText(null)
        }
        // Only the search IME action is consumed; see onEditorAction.
        etSearch.setOnEditorActionListener(this)
        // 熟车详情中删除熟车后，移除列表中对应的熟车

        EventBus.with<String>("熟车详情删除熟车，移除列表对应熟车").observe(this, Observer {
            // Removes the row whose details were last opened. If that leaves the list empty, the
            // list is reloaded.
            multiTypeAdapter.removeItem(selectedPosition)
            val data = multiTypeAdapter.items
            if (data == null || data.isEmpty()) {
                getListData(true)
            }
        })

        // 添加熟车成功后刷新熟车列表
        EventBus.with<String>("添加熟车成功，刷新熟车列表").observe(this, Observer {
            // Starts a pull refresh so a newly added vehicle appears.
            mSmartRefreshLayout.autoRefresh()
        })
    }

    /**
     * Returns true only for IME_ACTION_SEARCH; any other action returns false and falls through to
     * default handling. A text search replaces the place and car filters instead of combining with
     * them. For example, searching a number in phone mode sets phone, leaves name null, clears car
     * and address, and resets both filter labels before reloading.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                etSearch.hideSoftKeyboard()
                // Both fields are cleared first, so at most one of name or phone is set. If
                // neither box is checked, both stay empty.
                requestParams.clearPhoneAndName()
                if (cbSelectName.isChecked)
                    requestParams.name = etSearch.text.toString()
                if (cbSelectPhone.isChecked)
                    requestParams.phone = etSearch.text.toString()

                requestParams.clearCarAndAddress()
                cbSelectSite.text = "地点"
                cbSelectCar.text = "用车需求"

                onFirstResume()
                return true
            }
        }
        return false
    }

    /**
     * Stays 0 until a row's details are opened through openCarDetails.
     */
    private var selectedPosition = 0

}
