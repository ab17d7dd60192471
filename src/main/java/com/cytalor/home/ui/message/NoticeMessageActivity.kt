/*
 * Lists notice messages in a paged, refreshable list driven by CommonListActivity, which gets its
 * views, layout manager and per-page LiveData through the bind overrides. A tapped item fetches
 * its details from NoticeMessageViewModel and opens the web screen with generated HTML. The
 * title-bar action marks all messages read and empties the adapter on success.
 */
package com.cytalor.home.ui.message

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.showToast
import com.cytalor.zyb.R.layout as HomeLayouts
import app.res.drawable2.HomeRouteIds
import app.home.adapter.NoticeItemClickListener
import app.home.adapter.NoticeViewBinder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.common.bean.WebArg
import com.cytalor.home.bean.MessageDetails
import com.cytalor.home.bean.NoticeMessage
import com.cytalor.home.vm.NoticeMessageViewModel

/**
 * 消息-通告消息
 */
class NoticeMessageActivity : CommonListActivity<NoticeMessage>(), NoticeItemClickListener {

    /**
     * These are set in onFindViewById. The bind methods that return them throw if called before it
     * runs, as with any unset lateinit.
     */
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    override val contentViewResId = HomeLayouts.home_activity_notice_message

    private val viewModel: NoticeMessageViewModel by activityViewModelDelegate(NoticeMessageViewModel::class)

    override fun onAdapterRegister() {
        // The binder gets this activity as its listener, so row taps reach onItemClick.
        multiTypeAdapter.register(NoticeMessage::class, NoticeViewBinder(this))
    }


    override fun onFindViewById() {
        smartRefreshLayout = findViewById(HomeRouteIds.srl)
        recyclerView = findViewById(HomeRouteIds.recyclerView)
    }

    override fun bindMultiTypeLayout(): MultiTypeLayout {
        return getMultipleStatusView()
    }

    override fun bindSmartRefreshLayout(): SmartRefreshLayout {
        return smartRefreshLayout
    }

    override fun bindRecyclerView(): RecyclerView {
        return recyclerView
    }

    override fun bindLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    override fun bindDataList(page: Int): LiveData<ApiResponse<List<NoticeMessage>>> {
        return viewModel.getNoticeMessages(page)
    }

    override fun onItemClick(view: View, dataModel: NoticeMessage, position: Int) {
        showProgressDialog()
        // A null aid is sent as an empty string. Each tap observes a new LiveData, tied to this
        // activity's lifecycle.
        viewModel.getMessageDetails(dataModel.aid.orEmpty()).observe(this, Observer {
            hideProgressDialog()
            // On failure the dialog is closed and nothing else happens: there is no toast and no
            // navigation.
            if (!it.isSuccessful()) {
                return@Observer
            }
            val body = it.data?.content
            val title = it.data?.message_name
            val header = it.data?.message_subname
            val date = it.data?.time
            try {
                val intent = Intent().apply {
                    component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.web.WebActivity")
                    // Title, subtitle and time become styled paragraphs ahead of the body HTML. A
                    // null field appears as the text null, since Kotlin string templates print
                    // null that way.
                    putExtra("data_arg", WebArg("", "<p style='font-size:65px'>$title</p><p style='font-size:45px'>$header</p><p style='font-size:45px'>$date</p>$body", "消息详情", false, true))
                }
                startActivity(intent)
            } catch (e: Throwable) {
                showToast("找不到页面")
            }
        })
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("公告消息")
        setTitleRight("清空", View.OnClickListener {
            showProgressDialog()
            viewModel.clearNoticeMessages().observe(this, Observer {
                hideProgressDialog()
                showToast(it.msg)
                if (it.isSuccessful()) {
                    // The adapter is cleared locally rather than by fetching the list again.
                    multiTypeAdapter.setItems(emptyList<NoticeMessage>())
                }
            })
        })
        showLoadingView()
        // The loading state is shown first, then the base class starts the first load.
        getListData(true)
    }

}
