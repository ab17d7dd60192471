/*
 * Shows a paged list of familiar cars that can be filtered by region or location, by car type and
 * length, or by driver name or phone, and returns the tapped car to the caller as the activity
 * result. Every filter writes into one shared FamiliarCarListRequestParams, and bindDataList hands
 * that object to the view model whenever the base list class asks for a page. loadData shows the
 * loading state and calls getListData(true). A text search clears the car and address filters, and
 * a car-type pick clears the name and phone filters.
 */
package com.cytalor.order.ui.order.send

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.order.binder.FamiliarCarItemBinder
import app.order.binder.FamiliarCarListener
import app.picker.filter.CarTypePickerCallback
import app.picker.filter.RegionPickerCallback
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.select.input.SimpleTextWatcher
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.hideSoftKeyboard

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.common.bean.FamiliarCar
import com.cytalor.common.bean.FamiliarCarListRequestParams
import com.cytalor.common.bean.SelectCarType
import com.cytalor.common.dialog.SelectAddressDialog
import com.cytalor.common.dialog.SelectCarTypeDialog
import com.cytalor.common.dialog.ShareSigningDialog
import com.cytalor.order.vm.SendOrderSelectFamiliarCarViewModel

class SendOrderSelectFamiliarCarActivity : CommonListActivity<FamiliarCar>(), TextView.OnEditorActionListener,
        FamiliarCarListener {

    private val layoutResId = LayoutIds.order_activity_send_order_select_familiar_car
    val viewModel by activityViewModelDelegate(SendOrderSelectFamiliarCarViewModel::class)

    /**
     * Shared mutable filter state. Handlers change it in place, and those changes reach the server
     * only on the next page request.
     */
    private val requestParams: FamiliarCarListRequestParams = FamiliarCarListRequestParams()

    private lateinit var cbSelectSite: CheckBox
    private lateinit var cbSelectCar: CheckBox
    private lateinit var cbSelectName: CheckBox
    private lateinit var cbSelectPhone: CheckBox
    private lateinit var frameLayoutSearch: FrameLayout
    private lateinit var etSearch: EditText
    private lateinit var ivClearSearchText: ImageView
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mMultiTypeLayout: MultiTypeLayout
    private lateinit var mRecyclerView: RecyclerView

    override val contentViewResId: Int get() {
        return layoutResId
    }

    override fun onFindViewById() {
        cbSelectSite = findViewById(ResourceIds.cb_select_site)
        cbSelectCar = findViewById(ResourceIds.cb_select_car)
        cbSelectName = findViewById(ResourceIds.cb_select_name)
        cbSelectPhone = findViewById(ResourceIds.cb_select_phone)
        frameLayoutSearch = findViewById(ResourceIds.fl_search)
        etSearch = findViewById(ResourceIds.et_search)
        ivClearSearchText = findViewById(ResourceIds.iv_clear_search_text)
        mSmartRefreshLayout = findViewById(ResourceIds.srl)
        mMultiTypeLayout = findViewById(ResourceIds.multi_type_layout)
        mRecyclerView = findViewById(ResourceIds.recyclerView)
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("选择")

        // 按地点选择
        cbSelectSite.setOnClickListener {
            // Tapping the site filter hides the text search box and unchecks the name and phone
            // modes. The name and phone values already in requestParams stay set until onClear or
            // a new search clears them.
            frameLayoutSearch.visibility = View.GONE
            cbSelectName.isChecked = false
            cbSelectPhone.isChecked = false

            val descriptions = arrayOf("全国", "不限", "不限")
            val callback = object : RegionPickerCallback() {
                // A region pick clears lng and lat so that region ids and coordinates are never
                // sent together; onLocationPicked does the reverse with address and km. Neither
                // callback calls loadData, so the new filter applies only when something else
                // triggers a load.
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

                // Clearing the region also drops any name or phone filter and empties the search
                // box, then reloads the list.
                override fun onClear() {
                    super.onClear()
                    requestParams.clearPhoneAndName()
                    etSearch.setText(null)
                    loadData()
                }
            }
            // Unchecking on dismiss makes the checkbox stay checked only while its dialog is open,
            // so it acts as a button.
            val dismissListener = DialogInterface.OnDismissListener {
                cbSelectSite.isChecked = false
            }
            SelectAddressDialog.Builder(descriptions = descriptions, isShowKm = true, isShowLocation = true,
                    onDismissListener = dismissListener, callback = callback, title = "请选择出发地")
                    .show(supportFragmentManager)
        }

        // 按用车需求选择
        cbSelectCar.setOnClickListener {
            frameLayoutSearch.visibility = View.GONE
            cbSelectName.isChecked = false
            cbSelectPhone.isChecked = false

            val callback = object : CarTypePickerCallback {
                // Stores the keys of both the chosen type and the chosen length. It then drops any
                // text filter, empties the box and reloads the list right away.
                override fun onCarTypeTextSelected(showText: String, carType: SelectCarType,
                                                   carLength: SelectCarType) {
                    cbSelectCar.text = showText
                    requestParams.car_type = carType.key
                    requestParams.length = carLength.key
                    requestParams.clearPhoneAndName()
                    etSearch.setText(null)
                    loadData()
                }
            }
            val dismissListener = DialogInterface.OnDismissListener {
                cbSelectCar.isChecked = false
            }
            SelectCarTypeDialog.DialogBuilder(title = "请选择车型车长", onDismissListener = dismissListener,
                    pickerCallback = callback).show(supportFragmentManager)
        }

        // 按司机姓名选择
        cbSelectName.setOnClickListener {
            // Name and phone searches share one EditText. Switching mode changes the keyboard type
            // and hint and empties the text, so text typed for one mode is not submitted as the
            // other. isChecked is set explicitly so that a second tap keeps the mode selected
            // instead of toggling it off.
            etSearch.inputType = InputType.TYPE_CLASS_TEXT
            frameLayoutSearch.visibility = View.VISIBLE
            cbSelectName.isChecked = true
            cbSelectPhone.isChecked = false
            etSearch.hint = "请输入司机姓名"
            etSearch.setText(null)
        }

        // 司机手机号码
        cbSelectPhone.setOnClickListener {
            etSearch.inputType = InputType.TYPE_CLASS_PHONE
            frameLayoutSearch.visibility = View.VISIBLE
            cbSelectPhone.isChecked = true
            cbSelectName.isChecked = false
            etSearch.hint = "请输入司机号码"
            etSearch.setText(null)
        }

        etSearch.setOnEditorActionListener(this)
        // The clear icon shows only while the box holds text. The setText(null) calls elsewhere in
        // this class also pass through here and hide it.
        etSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                updateClearButton()
            }

            private fun updateClearButton() {
                ivClearSearchText.visibility = if (TextUtils.isEmpty(etSearch.text.toString())) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        })
        ivClearSearchText.setOnClickListener {
            etSearch.setText(null)
        }

        // The first load runs with empty filter params.
        loadData()
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout {
        return mMultiTypeLayout
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout {
        return mSmartRefreshLayout
    }

    override fun bindRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    /**
     * Each call returns a new vertical LinearLayoutManager bound to this activity.
     */
    override fun bindLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    /**
     * The base list calls this for each page it loads. Because it passes the same params object
     * every time, the current filters apply to every page.
     */
    override fun bindDataList(pageIndex: Int): LiveData<ApiResponse<List<FamiliarCar>>> {
        return viewModel.getFamiliarCars(pageIndex, requestParams)
    }

    /**
     * The binder gets this activity as its FamiliarCarListener, so item taps come back to onSelect
     * and onSigning.
     */
    override fun onAdapterRegister() {
        multiTypeAdapter.register(FamiliarCar::class,
                FamiliarCarItemBinder(this@SendOrderSelectFamiliarCarActivity))
    }

    /**
     * Only the keyboard's search action is handled. Any other action returns false and is left to
     * default handling. Name and phone are cleared first, and then only the checked mode is
     * filled; if neither is checked, both stay cleared. For example, in phone mode with "abc"
     * typed, phone becomes "abc" and name stays cleared. Car and address filters are then cleared,
     * and their labels go back to the defaults.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            etSearch.hideSoftKeyboard()
            requestParams.clearPhoneAndName()
            if (cbSelectName.isChecked) {
                requestParams.name = etSearch.text.toString()
            }
            if (cbSelectPhone.isChecked) {
                requestParams.phone = etSearch.text.toString()
            }
            requestParams.clearCarAndAddress()

            cbSelectSite.text = "地点"
            cbSelectCar.text = "用车需求"

            loadData()
            return true
        }
        return false
    }

    /**
     * Returns the chosen car under "KeyIntentForData" with RESULT_OK and closes the screen. The
     * caller reads the car from the result intent.
     */
    override fun onSelect(view: View, dataModel: FamiliarCar, position: Int) {
        // 选择常用车
        val intent = Intent()
        intent.putExtra("KeyIntentForData", dataModel)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Opens the share-signing dialog without passing it the car or its position.
     */
    override fun onSigning(view: View, dataModel: FamiliarCar, position: Int) {
        // 邀请签约
        val dialog = ShareSigningDialog()
        dialog.showSafely(supportFragmentManager)
    }

    /**
     * Shows the loading state before the request, so every filter change and the first load show
     * it while the list is fetched.
     */
    fun loadData() {
        mMultiTypeLayout.showLoading()
        getListData(true)
    }
}
