/*
 * Shows a bottom list of insurance options loaded from the order API and passes the one the user
 * taps to the listener given at construction. The dialog registers itself as the row binder's
 * InsuranceSelectListener. Taps therefore come back through onInsuranceSelected, which forwards
 * them and closes the dialog. A failed load shows the response message and closes the dialog.
 */
package com.cytalor.order.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.setupRecycler
import app.ui.showToast
import app.net.api.ParamMap
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.order.api.OrderApi
import app.order.binder.InputOrderInsuranceBinder
import app.order.ui.callback.InsuranceSelectListener
import app.network.HttpManager
import com.cytalor.base.base.BaseDialogFragment
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.common.api.ApiResponse
import com.cytalor.order.bean.InputOrderInsurance

class InputOrderInsuranceDialog() : BaseDialogFragment(), InsuranceSelectListener {

    private var itemListener: InsuranceSelectListener? = null

    constructor(listener: InsuranceSelectListener) : this() {
        this.itemListener = listener
    }

    private val adapter = MultiTypeAdapter()

    override fun getLayoutRes(): Int {
        return LayoutIds.order_dialog_input_order_insurance
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Each call sends a new request with an empty ParamMap.
     */
    fun getInsuranceData(): LiveData<ApiResponse<List<InputOrderInsurance>>> {
        val params = ParamMap()
        return HttpManager.createService(OrderApi::class.java).getInsuranceList(params)
    }

    override fun initView(view: View, bundle: Bundle?) {
        adapter.register(InputOrderInsurance::class.java, InputOrderInsuranceBinder(this))

        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
            .setupRecycler(adapter, LinearLayoutManager(requireContext()))

        // Observed with the dialog itself as lifecycle owner. On success the list is replaced by
        // response.data.
        getInsuranceData().observe(this) { response ->
            if (response.isSuccessful) {
                adapter.setItems(response.data)
            } else {
                showToast(response.msg)
                dismiss()
            }
        }
    }

    override fun onInsuranceSelected(view: View, dataModel: InputOrderInsurance, position: Int) {
        // After no-arg construction itemListener is null, so a tap only dismisses the dialog.
        itemListener?.onInsuranceSelected(view, dataModel, position)
        dismiss()
    }
}
