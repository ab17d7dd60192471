/*
 * Shows a bottom-anchored, non-cancelable list of cars and holds the user's pick until they
 * confirm. The dialog registers itself as the item binder's listener, so each row tap lands in
 * onSendOrderUserCarClick, which stores the car and position and switches the confirm button to
 * its active color. Confirm forwards that stored choice to the listener given to the secondary
 * constructor and dismisses; with no choice it only shows a toast.
 */
package com.cytalor.order.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.util.getColor
import app.ui.util.setClick
import app.lib.order.R
import app.order.binder.SendOrderUserCarItemBinder
import app.order.binder.SendOrderUserCarListener
import app.ui.util.setupRecycler
import app.ui.showToast
import com.cytalor.base.base.BaseDialogFragment
import com.cytalor.common.adapter.MultiTypeAdapter
import com.cytalor.order.bean.SendOrderUserCar
import kotlinx.android.synthetic.main.order_dialog_send_order_select_vehicle.*

class SendOrderSelectVehicleDialog() : BaseDialogFragment(),SendOrderUserCarListener {

    override val layoutId = R.layout.order_dialog_send_order_select_vehicle

    // Stays null when the no-argument constructor is used; initView hands it to the adapter as is.
    private var carList: List<SendOrderUserCar>? = null
    private var listener: SendOrderUserCarListener? = null
    private lateinit var adapter: MultiTypeAdapter
    // Null and -1 until a row is tapped; each tap overwrites both, so the last tapped row wins.
    private var selectedCar:SendOrderUserCar? = null
    private var selectedPosition:Int = -1


    // Only path that sets carList and listener; listener is dereferenced with !! on confirm.
    constructor(carList: List<SendOrderUserCar>, listener: SendOrderUserCarListener) : this() {
        this.carList = carList
        this.listener = listener
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        setDialogCancelable(false)
        adapter = MultiTypeAdapter()
        // Passing this routes row taps to this dialog rather than the outer listener, so nothing
        // is reported before confirm.
        adapter.register(SendOrderUserCar::class, SendOrderUserCarItemBinder(this))
        recyclerView.setupRecycler(adapter,
            LinearLayoutManager(requireContext()))
        adapter.setItems(carList)

        // Starts inactive with the lighter color; the first row tap switches both.
        tvBtn.setClick(false)
        tvBtn.setBackgroundColor(getColor(R.color.common_color_ffb273))

        tvBtn.setOnClickListener {
            if (selectedCar != null) {
                // Passes the confirm button's view, not the row view, together with the stored car
                // and position.
                listener!!.onSendOrderUserCarClick(it,selectedCar!!,selectedPosition)
                dismiss()
            } else {
                showToast("请选择")
            }
        }
    }

    override fun onSendOrderUserCarClick(view: View, dataModel: SendOrderUserCar, position: Int) {
        selectedCar = dataModel
        selectedPosition = position
        tvBtn.setClick(true)
        tvBtn.setBackgroundColor(getColor(R.color.common_color_ff9624))
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

}
