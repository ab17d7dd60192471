/*
 * Lists track entries for the plate number and date passed in the launching intent, filtered by
 * the text typed into a search field. The base list activity pulls views through onFindViewById
 * and the bind methods, then asks bindDataList for each page. Each request goes to
 * TrackMapListModeViewModel with the plate, the date, the current search text and the page number.
 * A search is started by the keyboard's editor action, which shows the loading state and reloads
 * from the first page. A cancel button appears only while the field holds text.
 */
package com.cytalor.zyb.ui.map.track

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.util.hideSoftKeyboard
import app.ui.util.extraOf
import app.select.input.SimpleTextWatcher
import app.track.adapter.TrackMapBinder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.zyb.R
import com.cytalor.zyb.bean.TrackMapListMode
import com.cytalor.zyb.vm.TrackMapListModeViewModel

class TrackMapListModeActivity : CommonListActivity<TrackMapListMode>() {

    private val layoutResId: Int = R.layout.app_activity_track_map_list_mode
    private val viewModel: TrackMapListModeViewModel by activityViewModelDelegate(TrackMapListModeViewModel::class)
    private lateinit var etSearch: EditText
    private lateinit var tvCancel: TextView
    private lateinit var tvPlateLicense: TextView
    private lateinit var mSmartRefreshLayout: SmartRefreshLayout
    private lateinit var mMultiTypeLayout: MultiTypeLayout
    private lateinit var mRecyclerView: RecyclerView

    /**
     * Both values are read from the intent extras under the keys shown. Together with the search
     * text, they make up every list request.
     */
    private val plateLicense: String by extraOf("mPlate_license")
    private val dateTime: String by extraOf("date")

    override val contentViewResId: Int get() {
        return layoutResId
    }

    @SuppressLint("SetTextI18n")
    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("轨迹列表")
        tvPlateLicense.text = "车牌号：$plateLicense"

        // Clearing the text fires the watcher below, which hides this button. The list is not
        // reloaded until the next editor action.
        tvCancel.setOnClickListener {
            etSearch.setText(null)
        }
        etSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(text, start, before, count)
                // Empty text hides the cancel button and any other content shows it, so the button
                // tracks every edit, including the clear above.
                tvCancel.visibility = if (TextUtils.isEmpty(etSearch.text.toString())) View.GONE
                else View.VISIBLE
            }
        })
        // Every editor action is handled the same way, whatever actionId is. Returning true
        // consumes it, so the keyboard's default action does not also run.
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                etSearch.hideSoftKeyboard()
                mMultiTypeLayout.showLoading()
                getListData(refresh = true)
                return true
            }

        })

        mMultiTypeLayout.showLoading()
        // First load on opening, using whatever the search field holds at that point.
        getListData(refresh = true)
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout {
        return mSmartRefreshLayout
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout {
        return mMultiTypeLayout
    }

    /**
     * Assigns the lateinit view fields. It has to run before afterOnCreate or any bind method,
     * which read them and would otherwise throw.
     */
    override fun onFindViewById() {
        etSearch = findViewById(R.id.et_search)
        tvCancel = findViewById(R.id.tv_cancel)
        tvPlateLicense = findViewById(R.id.tv_plate_license)
        mSmartRefreshLayout = findViewById(R.id.srl)
        mMultiTypeLayout = findViewById(R.id.multi_type_layout)
        mRecyclerView = findViewById(R.id.recyclerView)
    }

    /**
     * Each TrackMapListMode item in the list is rendered by TrackMapBinder.
     */
    override fun onAdapterRegister() {
        multiTypeAdapter.register(
            TrackMapListMode::class,
            TrackMapBinder()
        )
    }

    override fun bindLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    override fun bindRecyclerView(): RecyclerView {
        return mRecyclerView
    }

    /**
     * The search text is read at call time, so a refresh uses the keyword in the field right then.
     * Later pages use whatever the field holds when they load, which differs from the first page
     * if the text was edited without a new search.
     */
    override fun bindDataList(page: Int): LiveData<ApiResponse<List<TrackMapListMode>>> {
        return viewModel.loadTrackList(plateLicense, dateTime, etSearch.text.toString(), page)
    }
}
