/*
 * Fills in a familiar-car entry: vehicle group, start and end region ids, a remark and an
 * evaluation value, all gathered into one request object. The source extra decides what the id
 * extra means. Source 2 stores it as car_source_id; source 1 stores it as maturing_car_id and
 * first loads the saved values into the form. Submit reads the remark and radio choice, sends the
 * request, and on success posts refresh events, sets result 1 and closes.
 */
package com.cytalor.car.ui.familiar

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cytalor.base.base.BaseActivity
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import com.cytalor.car.R
import com.cytalor.car.bean.PerfectTheCarInformationRequestParams
import com.cytalor.car.vm.PerfectTheCarInformationViewModel
import com.cytalor.common.dialog.BottomListDialog
import com.cytalor.common.dialog.SelectAddressDialog
import app.ui.util.extraOf
import app.ui.showToast
import app.ui.binder.CharSequenceClickListener
import app.picker.filter.RegionPickerCallback
import app.event.bus.EventBus

class PerfectTheCarInformationActivity : BaseActivity() {

    override val contentViewResId: Int = R.layout.car_activity_perfect_the_car_information
    private val requestParams: PerfectTheCarInformationRequestParams =
        PerfectTheCarInformationRequestParams()
    private val source: Int by extraOf("source", 0)
    private val id: String? by extraOf("id")
    private val viewModel by activityViewModelDelegate(PerfectTheCarInformationViewModel::class)
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("添加熟车")
        // source 1 edits an existing familiar car, source 2 adds one from a car source
        when (source) {
            2 -> {
                requestParams.car_source_id = id
            }
            1 -> {
                requestParams.maturing_car_id = id
                // The saved entry loads asynchronously, so the click handlers below are already
                // active while it arrives.
                loadCarInformation(id!!)
            }
        }
        findViewById<TextView>(R.id.tvCarAttribution).setOnClickListener {
            BottomListDialog.Builder(arrayListOf<CharSequence>("社会车辆", "车队", "自有"), object : CharSequenceClickListener {
                override fun onClick(view: View, charSequence: CharSequence, i: Int) {
                    // The request gets the group value that classifyCarType returns for the chosen
                    // label, while the view shows the label itself.
                    requestParams.group = viewModel.classifyCarType(charSequence)
                    findViewById<TextView>(R.id.tvCarAttribution).text = charSequence
                }
            }).show(supportFragmentManager)
        }

        findViewById<TextView>(R.id.tvStartAddress).setOnClickListener {
            SelectAddressDialog.Builder(
                title = "请选择出发地",
                listener = object : RegionPickerCallback() {
                    override fun onRegionIdsPicked(text: String, ids: String) {
                        super.onRegionIdsPicked(text, ids)
                        findViewById<TextView>(R.id.tvStartAddress).text = text
                        // The request keeps the region ids and the view shows the region text.
                        // Both are set together here and in loadCarInformation.
                        requestParams.start_address = ids
                    }
                }).show(supportFragmentManager)
        }
        findViewById<TextView>(R.id.tvEndAddress).setOnClickListener {
            SelectAddressDialog.Builder(
                title = "请选择目的地",
                listener = object : RegionPickerCallback() {
                    override fun onRegionIdsPicked(text: String, ids: String) {
                        super.onRegionIdsPicked(text, ids)
                        findViewById<TextView>(R.id.tvEndAddress).text = text
                        requestParams.end_address = ids
                    }
                }).show(supportFragmentManager)
        }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            showProgressDialog()
            requestParams.remark = findViewById<EditText>(R.id.etRemark).text.toString()
            // Radio choice to evaluate value: rbEvaluate3 gives 1, rbEvaluate2 gives 2,
            // rbEvaluate1 gives 3, and no or any other choice gives 4. loadCarInformation applies
            // the inverse, e.g. a saved 3 checks rbEvaluate1.
            requestParams.evaluate =
                when (findViewById<RadioGroup>(R.id.rg).checkedRadioButtonId) {
                    R.id.rbEvaluate3 -> {
                        1
                    }
                    R.id.rbEvaluate1 -> {
                        3
                    }
                    R.id.rbEvaluate2 -> {
                        2
                    }
                    else -> {
                        4
                    }
                }
            // The server message is toasted whatever the outcome, and a failure keeps the screen
            // open. On success the car-source event is posted first (source 2 only), then the
            // familiar-car list event; then result 1 is set and the screen finishes.
            viewModel.submitPerfectCarInformation(requestParams).observe(this, Observer {
                it.msg.showToast()
                hideProgressDialog()
                if (!it.isSuccessful) return@Observer
                if (source == 2) {
                    EventBus.post("添加熟车成功，刷新列表对应车源", "")
                }
                EventBus.post("添加熟车成功，刷新熟车列表")
                setResult(1)
                finish()
            })
        }
    }

    /**
     * Shows the loading view until the saved entry arrives, and the error view on failure. A saved
     * evaluate of 4 checks rbEvaluate, which the submit mapping reads back as 4 through its else
     * branch.
     */
    private fun loadCarInformation(id: String) {
        showLoadingView()
        viewModel.getPerfectCarInformation(id).observe(this, Observer {
            if (!it.isSuccessful){
                showErrorView()
                return@Observer
            }
            showContentView()
            it.data?.let {
                requestParams.group = it.group
                findViewById<TextView>(R.id.tvCarAttribution).text = viewModel.carTypeName(it.group)
                requestParams.start_address = it.start_address
                findViewById<TextView>(R.id.tvStartAddress).text = it.start_address_str
                requestParams.end_address = it.end_address
                findViewById<TextView>(R.id.tvEndAddress).text = it.end_address_str
                findViewById<EditText>(R.id.etRemark).setText(it.remark)
                requestParams.evaluate = it.evaluate
                when (it.evaluate) {
                    1 -> {
                        findViewById<RadioButton>(R.id.rbEvaluate3).isChecked = true
                    }
                    2 -> {
                        findViewById<RadioButton>(R.id.rbEvaluate2).isChecked = true
                    }
                    3 -> {
                        findViewById<RadioButton>(R.id.rbEvaluate1).isChecked = true
                    }
                    4 -> {
                        findViewById<RadioButton>(R.id.rbEvaluate).isChecked = true
                    }
                }
            }
        })
    }
}
