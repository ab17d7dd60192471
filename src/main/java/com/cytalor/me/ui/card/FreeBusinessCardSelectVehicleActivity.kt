/*
 * Shows the user's selectable vehicles in a list and returns the one tapped to the calling screen
 * as the activity result. afterOnCreate wires two entry points to the add-vehicle screen: the
 * title's right action and the empty layout's button. It also builds the list adapter and passes
 * this activity to the binder as its FreeVehicleSelectListener. Each onResume reloads the vehicles
 * from the view model and switches between the loading, error, content and empty views.
 * onItemClick puts the chosen item in the result intent and closes the screen, so the caller must
 * start this screen for a result to receive it.
 */
package com.cytalor.me.ui.card

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import com.cytalor.zyb.R.layout as LayoutRes2
import app.resource.drawable4.ViewIds
import me.adapter.FreeBusinessCardSelectVehicleBinder
import me.adapter.FreeVehicleSelectListener
import app.ui.util.setupRecycler
import app.ui.showToast
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.adapter.RecyclerViewAdapter
import com.cytalor.me.bean.FreeBusinessCardSelectVehicle
import com.cytalor.me.vm.FreeBusinessCardSelectVehicleViewModel

class FreeBusinessCardSelectVehicleActivity : BaseActivity(), FreeVehicleSelectListener {

    override val contentViewResId: Int = LayoutRes2.me_activity_free_business_card_select_vehicle

    override fun emptyLayoutResId(): Int = LayoutRes2.me_layout_free_business_card_select_vehicle_empty

    private lateinit var adapter: RecyclerViewAdapter<FreeBusinessCardSelectVehicle>
    private val viewModel: FreeBusinessCardSelectVehicleViewModel by activityViewModelDelegate(FreeBusinessCardSelectVehicleViewModel::class)

    override fun afterOnCreate(savedInstanceState : Bundle?) {
        setTitleText("车辆选择")
        // The target is named by a class-name string inside a ComponentName, so it is resolved
        // only at run time. Any Throwable from startActivity is caught and shown as a toast
        // instead of ending the app.
        setTitleRight("添加") {
            try {
                startActivity(Intent().apply {
                    component = ComponentName(BaseApplication.sApp, "com.cytalor.me.ui.vehicle.AddVehicleActivity")
                })
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        }
        adapter = RecyclerViewAdapter<FreeBusinessCardSelectVehicle>(FreeBusinessCardSelectVehicleBinder(this))
        findViewById<RecyclerView>(ViewIds.recyclerView).setupRecycler(adapter, LinearLayoutManager(this), hasDividerItemDecoration = true)
        // emptyView and the TextView are both looked up with safe calls, so if either one is
        // missing, no listener is attached and nothing fails.
        getMultipleStatusView().emptyView?.findViewById<TextView>(ViewIds.tvAddVehicle)?.setOnClickListener {
            try {
                startActivity(Intent().apply {
                    component = ComponentName(BaseApplication.sApp, "com.cytalor.me.ui.vehicle.AddVehicleActivity")
                })
            }catch (e : Throwable){
                showToast("找不到页面")
            }
        }
    }

    /**
     * Reloading on every resume means a vehicle added in the add screen shows up once the user
     * comes back to this list.
     */
    override fun onResume() {
        super.onResume()
        showLoadingView()
        viewModel.getSelectableVehicles().observe(this, Observer {
            if (!it.isSuccessful) {
                showToast(it.msg)
                showErrorView()
            } else {
                showContentView()
                // The items are set first and emptiness is then read back from adapter.items, so
                // an empty but successful list replaces the content view with the empty view.
                adapter.setItems(it.data)
                if (adapter.items.isEmpty()) {
                    showEmptyView()
                }
            }
        })
    }

    override fun onItemClick(view: View, dataModel: FreeBusinessCardSelectVehicle, position: Int) {
        // The extra key "KeyIntentForData" is what the caller must read. The result code is
        // RESULT_OK only on this path.
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("KeyIntentForData", dataModel)
        })
        finish()
    }
}
