/*
 * Shows a paged, filterable list of car sources, backed by CarSourceListViewModel and the shared
 * paging flow of CommonListFragment. Four filter checkboxes each open a picker. The picker writes
 * into one mutable requestParams object and then calls onFirstResume, which shows the loading
 * state and requests data again with those params. Item taps go through a CarSourceNavigator. The
 * primary action checks certification before opening another screen, the secondary one submits a
 * record, and taps remember their position. A bus event then marks the remembered row as maturing
 * and redraws only that row.
 */
package com.cytalor.car.ui.source

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.bus.EventBus as LiveDataBus
import app.core.car.R
import app.car.source.filter.MoreSearchPopup
import app.car.source.filter.ResultListener
import app.ui.binder.CarSourceNavigator
import app.picker.filter.CarTypePickerCallback
import app.picker.filter.RegionPickerCallback
import app.ui.isUserAuthSucceed
import app.ui.showToast
import app.ui.toAuthenticationOrCall
import app.ui.util.fragmentViewModelDelegate
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.car.bean.CarSourceListRequestParams
import com.cytalor.car.vm.CarSourceListViewModel
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListFragment
import com.cytalor.common.bean.CarSource
import com.cytalor.common.bean.CertificationState
import com.cytalor.common.bean.SelectCarType
import com.cytalor.common.binder.CarSourceViewBinder
import com.cytalor.common.dialog.SelectAddressDialog
import com.cytalor.common.dialog.SelectCarTypeDialog

class CarSourceListFragment : CommonListFragment<CarSource>() {
    override fun getLayoutRes() = R.layout.car_fragment_car_source_list
    private val viewModel by fragmentViewModelDelegate(CarSourceListViewModel::class)
    //保存当前列表的搜索条件
    private val requestParams = CarSourceListRequestParams()
    /**
     * -1 means no row has been tapped yet. It is set by a successful primary click and by
     * navigateToDetails, and read by the bus observer to patch a single row.
     */
    private var selectedPosition = -1
    private val itemClickListener = object : CarSourceNavigator(){
        override fun onPrimaryClick(view: View, dataModel: CarSource, position: Int) {
            showProgress()
            // A fresh LiveData is observed on every primary click, with the fragment as lifecycle
            // owner. The progress indicator shown above is dismissed as soon as any response
            // arrives, whether it succeeded or failed.
            viewModel.getCertificationState().observe(this@CarSourceListFragment, Observer<ApiResponse<CertificationState>> {
                dismissProgress()
                val s = it
                if (!s.isSuccessful){
                    showToast(s.msg)
                }else{
                    // The position is recorded for every successful response, before and
                    // regardless of the isUserAuthSucceed check.
                    selectedPosition = position
                    if (isUserAuthSucceed(it)){
                        try {
                            // The target activity is named by a string, not a class reference, so
                            // a missing activity only shows up when startActivity throws; the
                            // catch below turns that into a toast.
                            val intent = Intent().apply {
                                component = ComponentName( BaseApplication.sApp,"com.cytalor.car.ui.familiar.PerfectTheCarInformationActivity")
                                putExtra("id", dataModel.source_id)
                                putExtra("source",2)
                            }
                            startActivity(intent)
                        }catch (e: Throwable){
                            showToast("找不到页面")
                        }
                    }
                }
            })
        }

        override fun onSecondaryClick(view: View, dataModel: CarSource, position: Int) {
            showProgress()
            // A null source_id is sent as an empty string rather than skipping the request.
            viewModel.submitCarSourceRecord(dataModel.source_id?:"",dataModel.data_from).observe(this@CarSourceListFragment, Observer {
                dismissProgress()
                toAuthenticationOrCall(it)
            })
        }

        override fun navigateToDetails(view: View, dataModel: CarSource, position: Int) {
            // Keeps the base navigator's own detail navigation, then remembers the row so a later
            // bus event can update it.
            super.navigateToDetails(view, dataModel, position)
            selectedPosition = position
        }
    }
    /**
     * These lateinit views are assigned in onFindViewById. The bind methods, scrollToTop and
     * onFirstResume all read them, so none of these may run before the views are found.
     */
    lateinit var mSmartRefreshLayout : SmartRefreshLayout
    lateinit var mRecyclerView: RecyclerView
    lateinit var mMultiTypeLayout: MultiTypeLayout
    override fun bindMultiTypeLayout(): MultiTypeLayout {
        return mMultiTypeLayout
    }

    override fun bindRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout? {
        return mSmartRefreshLayout
    }

    fun scrollToTop() {
        mRecyclerView.scrollToPosition(0)
    }
    override fun onAdapterRegister() {
        multiTypeAdapter.register(CarSource::class, CarSourceViewBinder(itemClickListener))
    }
    /**
     * Runs on the first resume and again after every filter change. It marks no more data on the
     * refresh layout, switches the layout to loading, then calls getListData with true.
     */
    override fun onFirstResume() {
        mSmartRefreshLayout.setNoMoreData(true)
        mMultiTypeLayout.showLoading()
        getListData(true)
    }

    /**
     * Every page request passes the same requestParams instance. Filters set by the pickers
     * therefore apply to all later pages until a picker overwrites them.
     */
    override fun bindDataList(page: Int): LiveData<ApiResponse<List<CarSource>?>> {
        return viewModel.getCarSourceList(page,requestParams)
    }

    override fun bindLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(requireContext())
    }

    override fun onFindViewById(view: View, savedInstanceState: Bundle?) {
        mRecyclerView = view.findViewById(R.id.recyclerView)
        mSmartRefreshLayout = view.findViewById(R.id.srl)
        mMultiTypeLayout = view.findViewById(R.id.multiTypeLayout)
    }
    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Each filter checkbox follows the same pattern. A click opens a picker, the dismiss
        // listener unchecks the box, and a successful pick replaces the box text with the picked
        // label.
        view.findViewById<CheckBox>(R.id.cb_select_start).apply {
            setOnClickListener {
                SelectAddressDialog.Builder(pickerTitle = "请选择出发地",defaultTexts = arrayOf("全国", "不限", "不限"),
                dismissListener = DialogInterface.OnDismissListener { isChecked = false;},
                    callback = object : RegionPickerCallback() {
                        override fun onRegionIdsPicked(showText: String, ids: String) {
                            // The region ids are stored exactly as the picker hands them over; the
                            // text shown in the box comes separately from showText.
                            requestParams.start = ids
                            text = showText
                            onFirstResume()
                        }
                    }
                ).show(childFragmentManager)
            }
        }
        view.findViewById<CheckBox>(R.id.cb_select_end).apply {
            setOnClickListener {
                SelectAddressDialog.Builder(pickerTitle = "请选择目的地",defaultTexts = arrayOf("全国", "不限", "不限"),
                    dismissListener = DialogInterface.OnDismissListener { isChecked = false;},
                    callback = object : RegionPickerCallback() {
                        override fun onRegionIdsPicked(showText: String, ids: String) {
                            requestParams.end = ids
                            text = showText
                            onFirstResume()
                        }
                    }
                ).show(childFragmentManager)
            }

        }

        view.findViewById<CheckBox>(R.id.cb_select_car).apply {
            setOnClickListener {
                SelectCarTypeDialog.Builder(title = "请选择车型车长",onDismissListener = DialogInterface.OnDismissListener { isChecked = false },
                    listener = object : CarTypePickerCallback {
                        override fun onCarTypeTextSelected(
                            showText: String,
                            carType: SelectCarType,
                            carLength: SelectCarType
                        ) {
                            // One selection sets both filters at once, the car type key and the
                            // car length key, before the list is reloaded.
                            requestParams.car_type = carType.key
                            requestParams.length = carLength.key
                            text = showText
                            onFirstResume()
                        }
                    }).show(childFragmentManager)
            }
        }

        view.findViewById<CheckBox>(R.id.cb_select_more).apply {
            // The popup is built once in initView and reused on every click, so any state it holds
            // carries over between openings.
            val morePopup = MoreSearchPopup(
                activity = requireActivity(),
                fragmentManager = childFragmentManager,
                listener = object : ResultListener {
                    override fun onResult(result: MoreSearchPopup.MoreSearchResult) {
                        requestParams.address = result.locationIds
                        requestParams.lat = result.latitude
                        requestParams.lng = result.longitude
                        requestParams.km = result.km
                        requestParams.phone = result.driverSearch
                        // -1 from the popup becomes null and any other value becomes its string.
                        // For example, 2 gives "2", while -1 clears route_type.
                        requestParams.route_type = if(result.returnCarType != -1) result.returnCarType.toString() else null
                        onFirstResume()
                    }
                },
                dismissListener = object : MoreSearchPopup.OnDismissListener {
                    override fun onDismiss() {
                        isChecked = false
                    }
                }
            )
            setOnClickListener {
                // Anchors the popup directly below this checkbox.
                morePopup.showAsDropDown(this)
            }
        }
        //刷新对应车源
        LiveDataBus.with<Any?>("添加熟车成功，刷新列表对应车源").observe(this, Observer {
            // Nothing happens if no row was tapped. Otherwise the item at the stored index is cast
            // to CarSource and its maturing flag is set to 1.
            if (selectedPosition != -1){
                (multiTypeAdapter.items[selectedPosition]as CarSource).maturing = 1
                // Only the changed row is rebound, so the scroll position and the other rows stay
                // untouched.
                multiTypeAdapter.notifyItemChanged(selectedPosition)
            }
        })


    }
}
