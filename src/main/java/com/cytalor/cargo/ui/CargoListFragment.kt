/*
 * Shows a paged cargo list that four checkbox pickers filter: departure region, destination
 * region, vehicle type and length, and loading date and time. Each picker writes its choice into
 * the one shared requestParams, puts the chosen text on its checkbox, and calls onFirstResume to
 * show the loading state and reload. bindDataList passes that same params object to the view model
 * for every page it is asked for. The bind methods return fields assigned in onFindViewById, so
 * reading them before that call throws. Tapping a row queries the order status behind a progress
 * dialog, then hands the result to toAuthenticationOrCall.
 */
package com.cytalor.cargo.ui

import app.ui.util.fragmentViewModelDelegate as fragmentViewModel
import app.core.cargo.R
import app.ui.binder.CargoNavigator
import app.picker.filter.CarTypePickerCallback
import app.picker.filter.DateTimePickerCallback
import app.picker.filter.RegionPickerCallback
import app.ui.springScale
import app.ui.showToast
import app.ui.toAuthenticationOrCall

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.cargo.bean.CargoListRequestParams
import com.cytalor.cargo.vm.CargoListViewModel
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListFragment
import com.cytalor.common.bean.Cargo
import com.cytalor.common.bean.SelectCarType
import com.cytalor.common.bean.SelectDate
import com.cytalor.common.binder.CargoViewBinder
import com.cytalor.common.dialog.SelectAddressDialog
import com.cytalor.common.dialog.SelectCarTypeDialog
import com.cytalor.common.dialog.SelectDateDialog

/*
*
* 货源列表界面
* */
class CargoListFragment : CommonListFragment<Cargo>() {

    override fun getLayoutRes() = R.layout.cargo_fragment_cargo_list

    private val viewModel by fragmentViewModel(CargoListViewModel::class)

    override fun bindRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout {
        return mSmartRefreshLayout
    }

    override fun onAdapterRegister() {
        // Each Cargo row is drawn by CargoViewBinder, which forwards row taps to itemClickListener
        // below.
        multiTypeAdapter.register(Cargo::class.java, CargoViewBinder(itemClickListener))
    }

    /**
     * One mutable filter object shared by all pickers. Filters add up: each picker overwrites only
     * its own field, so earlier choices stay in effect.
     */
    private val requestParams = CargoListRequestParams()

    override fun bindDataList(page: Int): LiveData<ApiResponse<List<Cargo>>> {
        // The params object is read when the page is requested, so a filter changed between pages
        // also applies to the next page fetched.
        return viewModel.getCargoList(page, requestParams)
    }

    private lateinit var cbSelectStart: CheckBox
    private lateinit var cbSelectEnd: CheckBox
    private lateinit var cbSelectCar: CheckBox
    private lateinit var cbSelectDate: CheckBox
    private lateinit var tvCallLog: TextView
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mMultiTypeLayout: MultiTypeLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var fabBackTop: FloatingActionButton

    /**
     * Also used as the reload step after any filter is picked. The loading view is shown first,
     * then the list is fetched with the same true flag as on first display.
     */
    override fun onFirstResume() {
        //进入界面默认需要显示加载框
        mMultiTypeLayout.showLoading()
        getListData(true)
    }

    /**
     * All lateinit view fields are assigned here. Any bind method or click handler that runs
     * earlier throws UninitializedPropertyAccessException.
     */
    override fun onFindViewById(view: View, savedInstanceState: Bundle?) {
        tvCallLog = view.findViewById(R.id.tvCallLog)
        cbSelectStart = view.findViewById(R.id.cb_select_start)
        cbSelectEnd = view.findViewById(R.id.cb_select_end)
        cbSelectCar = view.findViewById(R.id.cb_select_car)
        cbSelectDate = view.findViewById(R.id.cb_select_date)
        mSmartRefreshLayout = view.findViewById(R.id.srl)
        mMultiTypeLayout = view.findViewById(R.id.multi_type_layout)
        mRecyclerView = view.findViewById(R.id.recyclerView)
        fabBackTop = view.findViewById(R.id.fab_back_top)
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout {
        return mMultiTypeLayout
    }

    override fun bindLayoutManager(): LinearLayoutManager {
        // A new manager is built on each call. requireContext throws if the fragment is not
        // attached.
        return LinearLayoutManager(requireContext())
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        tvCallLog.setOnClickListener {
            try {
                val intent = Intent()
                // The target activity is named by a string. If no activity of that name is
                // declared, startActivity throws, and the catch below turns that into a toast.
                intent.component = ComponentName(BaseApplication.sApp, "com.cytalor.cargo.ui.CallLogActivity")
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }

        }

        cbSelectStart.setOnClickListener {
            val picker = SelectAddressDialog.Builder(content = "请选择出发地",
                dataSource = arrayOf("全国", "不限", "不限"),
                onRegionPickerCallback = object : RegionPickerCallback() {
                    override fun onRegionIdsPicked(text: String, ids: String) {
                        // The ids string is stored exactly as the picker returns it. The display
                        // text replaces the checkbox label so the chosen region stays visible.
                        requestParams.start = ids
                        cbSelectStart.text = text
                        onFirstResume()
                    }
                },
                onDismiss = DialogInterface.OnDismissListener {
                    // Runs on every dismiss, picked or cancelled, so the checked state only marks
                    // an open picker.
                    cbSelectStart.isChecked = false
                })
            picker.show(childFragmentManager)
        }

        cbSelectEnd.setOnClickListener {
            val picker = SelectAddressDialog.Builder(content = "请选择目的地",
                dataSource = arrayOf("全国", "不限", "不限"),
                onRegionPickerCallback = object : RegionPickerCallback() {
                    override fun onRegionIdsPicked(text: String, ids: String) {
                        // Same flow as the departure picker, but the ids fill the arrive field.
                        requestParams.arrive = ids
                        cbSelectEnd.text = text
                        onFirstResume()
                    }
                },
                onDismiss = DialogInterface.OnDismissListener {
                    cbSelectEnd.isChecked = false
                })
            picker.show(childFragmentManager)
        }

        cbSelectCar.setOnClickListener {
            val carTypePicker = SelectCarTypeDialog.DialogBuilder(title = "请选择车型车长",
                onCarTypePickerCallback = object : CarTypePickerCallback {
                    override fun onCarTypeTextSelected(showText: String, carType: SelectCarType, carLength: SelectCarType) {
                        // Both keys are joined with "*" into one field. For example, a type key A
                        // and a length key 12 give "A*12".
                        requestParams.car_need = "${carType.key}*${carLength.key}"
                        cbSelectCar.text = showText
                        onFirstResume()
                    }
                },
                dismissCallback = DialogInterface.OnDismissListener {
                    // Unchecks the box on every close, as the region pickers do.
                    cbSelectCar.isChecked = false
                })
            carTypePicker.show(childFragmentManager)
        }
        cbSelectDate.setOnClickListener {
            SelectDateDialog.Builder(
                content = "请选择装货时间",
                onDateTimePickerCallback = object : DateTimePickerCallback() {
                    override fun onDateTimeTextSelected(showText: String, dateModel: SelectDate, timeModel: SelectDate) {
                        // Same "*" joining as the vehicle filter: the date key first, then the
                        // time key.
                        requestParams.load_date_time = "${dateModel.key}*${timeModel.key}"
                        cbSelectDate.text = showText
                        onFirstResume()
                    }
                },
                dismissCallback = DialogInterface.OnDismissListener {
                    cbSelectDate.isChecked = false
                }
            ).show(childFragmentManager)
        }
        fabBackTop.setOnClickListener {
            it.springScale()
            // Jumps straight to the first row with no smooth scroll. The springScale call only
            // animates the button.
            mRecyclerView.scrollToPosition(0)
        }
    }

    private val itemClickListener = object : CargoNavigator() {
        override fun onClick(view: View, dataModel: Cargo, position: Int) {
            // The progress dialog stays up until the observer below receives the status response.
            showProgress()
            viewModel
                .queryOrderStatus(dataModel.goods_id ?: "", dataModel.data_from ?: "")
                .observe(this@CargoListFragment, Observer {
                    dismissProgress()
                    toAuthenticationOrCall(it)
                })
        }
    }

    /**
     * Only delegates to the base class and adds no cleanup of its own.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
