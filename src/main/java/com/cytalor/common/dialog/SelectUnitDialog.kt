/*
 * Shows a bottom sheet with a fixed list of unit names and passes the tapped one to a
 * caller-supplied listener. The dialog registers itself as the click listener of the row binder.
 * It forwards each tap to the external listener and then dismisses itself. The listener is set
 * only by the secondary constructor. A dialog built with the no-argument constructor has a null
 * listener, so a tap only closes it.
 */
package com.cytalor.common.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytalor.zyb.R.layout as LayoutIds
import app.resource.drawable3.ViewIds
import app.ui.binder.UnitViewBinder
import app.ui.util.setupRecycler
import app.picker.filter.StringItemClickListener
import com.cytalor.base.base.BaseDialogFragment
import com.cytalor.common.adapter.MultiTypeAdapter

class SelectUnitDialog() :
    BaseDialogFragment(), StringItemClickListener {
    override val layoutId = LayoutIds.common_dialog_select_unit

    private var listener: StringItemClickListener? = null

    constructor(listener: StringItemClickListener) : this() {
        this.listener = listener
    }

    /**
     * Assigned in initView, so it must not be read before the view is set up.
     */
    private lateinit var adapter: MultiTypeAdapter
    override fun initView(view: View, savedInstanceState: Bundle?) {
        adapter = MultiTypeAdapter()
        // Rows are String items, and the dialog itself receives their clicks.
        adapter.register(String::class, UnitViewBinder(this))
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).setupRecycler(
            adapter,
            LinearLayoutManager(requireContext())
        )
        adapter.setItems(units)
        requireView().findViewById<TextView>(ViewIds.tvCancel)
            .setOnClickListener { dismiss() }
    }

    /**
     * The sheet sizes itself to the short unit list and does not use a fixed height.
     */
    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    override fun getGravity(): Int = Gravity.BOTTOM

    override fun onItemClick(view: View, dataModel: String, position: Int) {
        listener?.onItemClick(view, dataModel, position)
        dismiss()
    }

    companion object {
        /**
         * The list lives in the companion object, so every instance shows the same four units.
         */
        val units: List<String> = arrayListOf("件", "箱", "台", "车")
    }

}
