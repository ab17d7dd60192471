/*
 * Shows feedback entries as a refreshable, paged list. The CommonListActivity base asks
 * bindDataList for each page, which FeedbackViewModel answers with LiveData, and renders items
 * through the adapter registered in onAdapterRegister. The views the base class uses come from the
 * bind* getters, whose lateinit fields are only assigned in onFindViewById, so reading them
 * earlier throws. Each resume reloads the list, and the button opens the release screen.
 */
package com.cytalor.me.ui.feedback

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.viewModelDelegate as activityViewModelDelegate
import app.ui.showToast
import com.cytalor.zyb.R.layout as LayoutRes2
import app.resource.drawable4.ViewIds
import me.adapter.FeedbackBinder
import me.adapter.FeedbackPictureListener as FeedbackPreviewListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.widget.view.MultiTypeLayout
import com.cytalor.common.api.ApiResponse
import com.cytalor.common.base.CommonListActivity
import com.cytalor.common.dialog.ViewPhotoDialog
import com.cytalor.me.bean.Feedback
import com.cytalor.me.vm.FeedbackViewModel

class FeedbackListActivity() : CommonListActivity<Feedback>(), FeedbackPreviewListener {

	private val layoutResId = LayoutRes2.me_activity_feedback_list

	override val contentViewResId: Int get() = layoutResId

	/**
	 * 绑定支持刷新列表容器SmartRefreshLayout
	 */
	override fun bindSmartRefreshLayout(): SmartRefreshLayout? = mSmartRefreshLayout

	lateinit var mSmartRefreshLayout: SmartRefreshLayout

	/**
	 * 绑定多状态视图管理容器 MultiTypeLayout
	 */
	override fun bindMultiTypeLayout(): MultiTypeLayout? = mMultiTypeLayout

	lateinit var mMultiTypeLayout: MultiTypeLayout

	val viewModel: FeedbackViewModel by activityViewModelDelegate(FeedbackViewModel::class)

	/**
	 * 绑定 RecyclerView
	 */
	override fun bindRecyclerView(): RecyclerView? = mRecyclerView

	lateinit var mRecyclerView: RecyclerView

	/**
	 * 绑定 列表布局样式 默认LinearLayoutManager
	 */
	override fun bindLayoutManager(): LinearLayoutManager {
		return LinearLayoutManager(this)
	}

	/**
	 * 请求列表数据
	 */
	override fun bindDataList(page: Int): LiveData<ApiResponse<List<Feedback>>> {
		return viewModel.getFeedbackList(page)
	}

	/**
	 * adapter 注册 实体类与view的绑定
	 */
	override fun onAdapterRegister() {
		// Passing the activity as listener routes picture taps in each row back to
		// onExternalPicturePreview.
		multiTypeAdapter.register(Feedback::class, FeedbackBinder(this))
	}

	/**
	 * Activity 加载成功后执行，用于一些页面的初始化操作，View 初始化、点击事件设置
	 */
	override fun afterOnCreate(savedInstanceState: Bundle?) {
		setTitleText("投诉和意见反馈")

		mButton.setOnClickListener(object : View.OnClickListener{
			override fun onClick(v: View) {
				//投诉
				this@FeedbackListActivity.let {
					try {
						Intent().apply {
							// The target is named by a class string, so if it cannot be resolved
							// startActivity throws and the catch turns that into a toast instead
							// of a crash.
							component = ComponentName(BaseApplication.sApp, "com.cytalor.me.ui.feedback.ReleaseFeedbackActivity")
						}.let(it::startActivity)
					} catch (e: Throwable) {
						showToast("找不到页面")
					}
				}
			}
		})
	}

	/**
	 * 此次绑定 常用于ViewBinding的findViewById
	 */
	override fun onFindViewById() {
		mSmartRefreshLayout = findViewById(ViewIds.srl)
		mMultiTypeLayout = findViewById(ViewIds.multi_type_layout)
		mRecyclerView = findViewById(ViewIds.recyclerView)
		// All four lateinit view fields are set here; any access before this runs throws
		// UninitializedPropertyAccessException.
		mButton = findViewById(ViewIds.btn)
	}

	override fun isCloseMultiTypeLayout() = true

	override fun onResume() {
		super.onResume()

		//刷新数据
		mMultiTypeLayout.showLoading()
		// Runs on every resume, including the first after creation, so an entry submitted on the
		// release screen shows once the user returns.
		getListData(true)
	}

	lateinit var mButton: Button

	override fun onExternalPicturePreview(view: View, dataModel: Feedback, position: Int) {
		val url = dataModel.img
		// Opens the photo dialog with the entry's img and the tapped row's position.
		ViewPhotoDialog.Builder(null,url,position).show(supportFragmentManager)
	}

}
