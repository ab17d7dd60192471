/*
 * A bottom-anchored dialog lists cargo types loaded from SelectCargoTypeViewModel. Tapping a row
 * passes it to the caller's listener and closes the dialog. If loading fails, the response message
 * is shown as a toast and the dialog closes. The listener only reaches the dialog through the
 * secondary constructor.
 */
package com.cytalor.order.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.fragmentViewModelDelegate
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.order.binder.SelectCargoTypeBinder
import app.order.ui.callback.CargoTypeSelectListener
import app.ui.util.setupRecycler
import app.ui.showToast
import com.cytalor.base.base.BaseDialogFragment
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.order.bean.SelectCargoType
import com.cytalor.order.vm.SelectCargoTypeViewModel

class SelectCargoTypeDialog() : BaseDialogFragment(), CargoTypeSelectListener {

    override val layoutId = LayoutIds.order_dialog_select_cargo_type
    /**
     * The listener is null when the no-argument constructor is used. A selection then only
     * dismisses the dialog.
     */
    private var listener: CargoTypeSelectListener? = null

    constructor(listener: CargoTypeSelectListener) : this() {
        this.listener = listener
    }

    override fun getGravity() = Gravity.BOTTOM

    override fun initView(view: View, savedInstanceState: Bundle?) {
        adapter = MultiTypeAdapter()
        adapter.register(SelectCargoType::class.java, SelectCargoTypeBinder(this))
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
            .setupRecycler(adapter, LinearLayoutManager(requireContext()))
        // The fragment itself is the lifecycle owner, so updates stop once the fragment is
        // destroyed. Each successful emission replaces the whole list.
        viewModel.getCargoTypes().observe(this, { response ->
            if (response.isSuccessful) {
                adapter.setItems(response.data)
            } else {
                response.msg.showToast()
                dismiss()
            }
        })
    }

    /**
     * The listener is called before dismiss(), while the dialog is still attached.
     */
    override fun onCargoTypeSelected(view: View, dataModel: SelectCargoType, position: Int) {
        listener?.onCargoTypeSelected(view, dataModel, position)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The view model is resolved lazily through the delegate the first time initView reads it.
     */
    private val viewModel by fragmentViewModelDelegate(SelectCargoTypeViewModel::class)
    private lateinit var adapter: MultiTypeAdapter
}
