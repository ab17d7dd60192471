/*
 * Shows one car source's details as a list of mixed row types, reloading them each time the screen
 * resumes, and lets the user add the car as a familiar car or request a contact. afterOnCreate
 * builds a MultiTypeAdapter that picks a binder by each item's class and attaches it to the
 * RecyclerView. onResume hides the bottom bar, shows the loading view and observes
 * getCarSourceDetails with the id and mobile extras. CarSourceDetailsObserver then fills the
 * adapter and wires the bottom buttons. requestContact and openPerfectCarInfo are used both by the
 * recommended rows and by those buttons, and each keeps a progress dialog up until its response
 * arrives.
 */
package com.cytalor.car.ui.source

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytalor.zyb.R.layout as LayoutIds
import com.cytalor.zyb.R.id as ResourceIds
import app.car.adapter.CarEvaluateBinder
import app.car.adapter.CarEvaluateTitleBinder
import app.car.adapter.CarSourceActionHandler
import app.car.adapter.CarSourceDetailsHeadBinder
import app.car.adapter.CarSourceDetailsRouteBinder
import app.car.adapter.CarSourceListTitleBinder
import app.car.adapter.CarSourceRouteTitleBinder
import app.ui.util.viewModelDelegate as activityViewModel
import app.ui.binder.CarSourceNavigator
import app.ui.util.extraOf
import app.ui.isUserAuthSucceed
import app.ui.util.setupRecycler
import app.ui.showToast
import app.ui.toAuthenticationOrCall
import com.cytalor.base.base.BaseActivity
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.widget.view.MultipleStatusView
import com.cytalor.car.bean.CarEvaluateTitle
import com.cytalor.car.bean.CarSourceDetails
import com.cytalor.car.bean.EvaluateTemplate
import com.cytalor.car.bean.Road
import com.cytalor.car.vm.CarSourceDetailsViewModel
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.bean.CarSource
import com.cytalor.common.bean.CertificationState
import com.cytalor.common.binder.CarSourceViewBinder

/**
 * 车源详情
 */
class CarSourceDetailsActivity : BaseActivity() {
    override val contentViewResId: Int = LayoutIds.car_activity_car_source_details
    /**
     * adapter is lateinit and CarSourceDetailsObserver reads it, so it must be assigned here
     * before any details response is handled.
     */
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("车源详情")
        adapter = MultiTypeAdapter().apply {
            register(CarSourceDetails::class, CarSourceDetailsHeadBinder(CarSourceActionHandler()))
            // Binders are chosen by item class, so a plain String row renders as the route title
            // and a Boolean row renders as the recommended-list title.
            register(String::class, CarSourceRouteTitleBinder())
            register(Road::class, CarSourceDetailsRouteBinder())
            register(Boolean::class, CarSourceListTitleBinder())
            register(CarSource::class, CarSourceViewBinder(itemListener))
            register(CarEvaluateTitle::class, CarEvaluateTitleBinder())
            register(EvaluateTemplate::class, CarEvaluateBinder())
        }
        findViewById<RecyclerView>(ResourceIds.recyclerView).setupRecycler(adapter, LinearLayoutManager(this))
    }

    /**
     * Handles clicks on recommended CarSource rows, turning a null source_id or data_from into an
     * empty string before delegating.
     */
    private val itemListener = object : CarSourceNavigator() {
        override fun onPrimaryClick(view: View, dataModel: CarSource, position: Int) {
            //加熟车
            openPerfectCarInfo(dataModel.source_id ?: "")
        }

        override fun onSecondaryClick(view: View, dataModel: CarSource, position: Int) {
            requestContact(dataModel.source_id ?: "", dataModel.data_from ?: "")
        }
    }

    override fun onResume() {
        super.onResume()
        // The bottom bar stays hidden until a successful response, when the observer makes it
        // visible again.
        findViewById<ConstraintLayout>(ResourceIds.clBottom).visibility = View.GONE
        findViewById<MultipleStatusView>(ResourceIds.multipleStatusView).inflateLoadingView()
        // Every resume starts a new request and observe call, so returning to this screen
        // refreshes the details.
        viewModel.getCarSourceDetails(id, mobile)
            .observe(this, CarSourceDetailsObserver(this))

    }

    val viewModel by activityViewModel(CarSourceDetailsViewModel::class)

    lateinit var adapter: MultiTypeAdapter

    /**
     *车源id
     */
    private val id: String by extraOf("id", "")

    /**
     *车源手机号
     */
    private val mobile: String by extraOf("mobile", "")


    /**
     *拨打电话
     */
    fun requestContact(sourceId: String, dataFrom: String) {
        // The dialog is hidden in onChanged, and toAuthenticationOrCall then receives the raw
        // response.
        showProgressDialog()
        viewModel.submitCarSourceRecord(sourceId, dataFrom).observe(
            this,
            object : Observer<ApiResponse<String>> {
                override fun onChanged(response: ApiResponse<String>) {
                    hideProgressDialog()
                    this@CarSourceDetailsActivity.toAuthenticationOrCall(response)
                }
            })

    }

    /**
     *加熟车
     */
    fun openPerfectCarInfo(data: String) {
        showProgressDialog()
        // A failed response shows its msg and stops. A successful one opens the page only when
        // isUserAuthSucceed accepts it, and otherwise does nothing further here.
        viewModel.getCertificationState().observe(this, object : Observer<ApiResponse<CertificationState>> {
            override fun onChanged(response: ApiResponse<CertificationState>) {
                hideProgressDialog()
                if (!response.isSuccessful) {
                    showToast(response.msg)
                    return
                }
                if (this@CarSourceDetailsActivity.isUserAuthSucceed(response)) {
                    try {
                        val intent = Intent()
                        // The target is named by a class-name string rather than a class
                        // reference. If it cannot be resolved, startActivity throws and the catch
                        // shows a toast instead of crashing.
                        intent.component =
                            ComponentName(
                                BaseApplication.sApp,
                                "com.cytalor.car.ui.familiar.PerfectTheCarInformationActivity"
                            )
                        intent.putExtra("id", data)
                        // The fixed value 2 is passed under the key source alongside the id.
                        intent.putExtra("source", 2)
                        startActivity(intent)
                    } catch (e: Throwable) {
                        showToast("找不到页面")
                    }
                }
            }
        })

    }
}
