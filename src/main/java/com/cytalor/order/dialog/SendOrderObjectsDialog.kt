/*
 * A bottom-anchored dialog lists the SendOrderObject entries passed in by the caller. It reports a
 * tapped entry to the caller's listener and then closes. The dialog is marked non-cancelable
 * through the base class, and a Cancel button closes it. The list and listener come only from the
 * secondary constructor.
 */
package com.cytalor.order.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytalor.zyb.R.layout as LayoutIds
import app.res.drawable3.ResourceIds
import app.order.binder.SendOrderObjectBinder
import app.order.binder.SendOrderObjectListener
import app.ui.util.setupRecycler
import com.cytalor.base.base.BaseDialogFragment
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.order.bean.SendOrderObject

class SendOrderObjectsDialog() : BaseDialogFragment(), SendOrderObjectListener {

    override val layoutId = LayoutIds.order_dialog_send_order_objects
    /**
     * The entries are held as given and handed to the adapter unchanged in initView.
     */
    private var objects: List<SendOrderObject>? = null
    private var listener: SendOrderObjectListener? = null

    constructor(objects: List<SendOrderObject>?, listener: SendOrderObjectListener) : this() {
        this.objects = objects
        this.listener = listener
    }

    override fun getGravity() = Gravity.BOTTOM

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // This is called before the views are wired, so the dialog is non-cancelable for its whole
        // time on screen.
        setDialogCancelable(false)
        requireView().findViewById<TextView>(ResourceIds.btnCancel)
            .setOnClickListener { dismiss() }
        adapter = MultiTypeAdapter()
        adapter.register(SendOrderObject::class.java, SendOrderObjectBinder(this))
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
            .setupRecycler(adapter, LinearLayoutManager(requireContext()))
        // The items are set once here. After the no-argument constructor the list stays null.
        adapter.setItems(this.objects)
    }

    private lateinit var adapter: MultiTypeAdapter
    override fun onSendOrderObjectClick(view: View, dataModel: SendOrderObject, position: Int) {
        // The listener is notified before dismiss(), and a null listener only closes the dialog.
        listener?.onSendOrderObjectClick(view, dataModel, position)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
