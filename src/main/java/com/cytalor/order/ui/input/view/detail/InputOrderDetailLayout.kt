/*
 * Holds the order-entry detail rows as children; an InputOrderDetailAdapter bound to this layout
 * creates, fills and reads them. The owner must set fragmentManager before a row opens a dialog,
 * may load the allowed time range with setFillTime before showTimePicker, and reads the form back
 * through the two list properties or restores it with updatePageData.
 */
package com.cytalor.order.ui.input.view.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import app.order.detail.view.InputOrderDetailAdapter
import app.ui.createTimePicker
import com.cytalor.common.bean.FillTime
import com.cytalor.order.bean.InputOrderDetailRequestParams
import com.cytalor.order.bean.InputOrderDetailViewData
import java.util.Date

/**
 * 录单页的货物装卸明细表：每个子视图是一条明细，由 [InputOrderDetailAdapter] 建立和维护。
 * 新表从一条空明细开始。
 */
class InputOrderDetailLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** 明细里的选择对话框用它显示 */
    lateinit var fragmentManager: FragmentManager

    /**
     * The adapter receives this layout during field initialisation, so it exists before init adds
     * the first row.
     */
    private val adapter = InputOrderDetailAdapter(this)

    /** 可选的装卸货时间范围（/v2/getFillTime） */
    private var fillTime: FillTime? = null

    /**
     * Both properties are read fresh from the adapter each time, never cached here.
     */
    val allPageRequestParams: ArrayList<InputOrderDetailRequestParams>
        get() = adapter.getRequestParams()

    val allPageViewData: ArrayList<InputOrderDetailViewData>
        get() = adapter.getViewDataList()

    /**
     * The first, empty detail row is added here, so the form is never blank when shown.
     */
    init {
        orientation = VERTICAL
        adapter.newInputOrderDetailView()
    }

    fun setFillTime(fillTime: FillTime?) {
        this.fillTime = fillTime
    }

    /**
     * 添加明细：第一条直接添加，之后要已有明细都填写完整才添加
     */
    fun setPageEnabled(enabled: Boolean = true) {
        // A disabled page only changes isEnabled; an enabled one also asks for a row, passing true
        // once any row exists so the completeness rule applies.
        isEnabled = enabled
        if (enabled) {
            adapter.newInputOrderDetailView(childCount > 0)
        }
    }

    /**
     * 用数据重建明细表；两个列表与请求参数、视图数据共用
     */
    fun updatePageData(
        requestParams: ArrayList<InputOrderDetailRequestParams>?,
        viewData: ArrayList<InputOrderDetailViewData>?
    ) {
        // Null lists become empty ones before clearAll runs, so the adapter never holds null.
        adapter.setRequestParams(requestParams ?: ArrayList())
        adapter.setViewDataList(viewData ?: ArrayList())
        adapter.clearAll()
    }

    /**
     * 在填单时间范围内选择时间；填单时间未加载时不显示
     */
    fun showTimePicker(block: (date: Date, timeStr: String) -> Unit) {
        // While fillTime is null the call does nothing: no picker opens and block is never called.
        fillTime?.apply {
            // The pattern "MM月dd日 HH点" shows month, day and hour; choices are limited to
            // start_time through end_time.
            context.createTimePicker(
                block,
                "MM月dd日 HH点",
                start_time,
                end_time,
                booleanArrayOf(true, true, true, true, false, false),
                3
            ).show()
        }
    }
}
