/*
 * Keeps five full-size children stacked, one per status, and shows one of them at a time. The
 * constructor reads five layout ids from XML attributes and inflates each one, or makes a blank
 * View when an id is missing. It adds them so that each child's index equals its Status constant:
 * content at 0 is visible, and loading, empty, error and no-network at 1 to 4 are hidden. The
 * replace methods swap a child at the same index, the getters read by index, and the show methods
 * make only the chosen index visible, so nothing may be inserted ahead of these five.
 */
package com.cytalor.base.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IntDef
import com.cytalor.base.R

//多类型布局布局
class MultiTypeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * One params object that fills the parent both ways; every child added without explicit
         * params gets this same instance.
         */
        private val MATCH_PARAMS = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    private val inflater: LayoutInflater

    /**
     * Each value is both a status code and the child index of that status's view, so they must
     * stay 0 to 4 in the order the init block adds children.
     */
    @IntDef(
        Status.CONTENT,
        Status.LOADING,
        Status.EMPTY,
        Status.ERROR,
        Status.NO_NETWORK
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class Status {
        companion object {
            const val CONTENT = 0
            const val LOADING = 1
            const val EMPTY = 2
            const val ERROR = 3
            const val NO_NETWORK = 4
        }
    }

    /**
     * Each is -1 when its attribute is absent, which inflateView turns into an empty placeholder
     * View.
     */
    private val contentLayoutId: Int
    private val loadingLayoutId: Int
    private val emptyLayoutId: Int
    private val errorLayoutId: Int
    private val noNetworkLayoutId: Int

    /**
     * Starts as CONTENT because init leaves only the content child visible; only showStatus
     * changes it, not the replace methods.
     */
    @Status
    var currentStatus = Status.CONTENT
        private set

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MultiTypeLayout, defStyleAttr, 0)
        contentLayoutId = a.getResourceId(R.styleable.MultiTypeLayout_contentLayout, -1)
        emptyLayoutId = a.getResourceId(R.styleable.MultiTypeLayout_emptyLayout, -1)
        errorLayoutId = a.getResourceId(R.styleable.MultiTypeLayout_errorLayout, -1)
        loadingLayoutId = a.getResourceId(R.styleable.MultiTypeLayout_loadingLayout, -1)
        noNetworkLayoutId = a.getResourceId(R.styleable.MultiTypeLayout_noNetworkLayout, -1)
        a.recycle()
        inflater = LayoutInflater.from(getContext())
        //初始化所有类型的View
        addVisibleView(inflateView(contentLayoutId), Status.CONTENT)
        addHiddenView(inflateView(loadingLayoutId), Status.LOADING)
        addHiddenView(inflateView(emptyLayoutId), Status.EMPTY)
        addHiddenView(inflateView(errorLayoutId), Status.ERROR)
        addHiddenView(inflateView(noNetworkLayoutId), Status.NO_NETWORK)
    }

    //放入多布局某个位置并设置为不可见
    fun addHiddenView(child: View, @Status index: Int, params: LayoutParams? = null) {
        child.visibility = View.GONE
        // The index must lie between 0 and childCount; inserting shifts any child at or after it
        // up by one.
        this.addView(child, index, params ?: MATCH_PARAMS)
    }

    //放入多布局某个位置并设置为可见
    fun addVisibleView(child: View, @Status index: Int, params: LayoutParams? = null) {
        child.visibility = View.VISIBLE
        this.addView(child, index, params ?: MATCH_PARAMS)
    }

    //替换加载布局
    fun replaceLoadingView(view: View, params: LayoutParams? = null) {
        // Removing and re-inserting at the same index keeps the loading view at 1; the new view
        // starts hidden even if loading is the current status, until a show method runs again.
        this.removeViewAt(Status.LOADING)
        this.addHiddenView(view, Status.LOADING, params)
    }

    //替换错误布局
    fun replaceErrorView(view: View, params: LayoutParams? = null) {
        this.removeViewAt(Status.ERROR)
        this.addHiddenView(view, Status.ERROR, params)
    }

    //替换空数据布局
    fun replaceEmptyView(view: View, params: LayoutParams? = null) {
        this.removeViewAt(Status.EMPTY)
        this.addHiddenView(view, Status.EMPTY, params)
    }

    //替换内容布局
    fun replaceContentView(view: View, params: LayoutParams? = null) {
        this.removeViewAt(Status.CONTENT)
        // Unlike the other replacements this view is added visible whatever currentStatus is, so
        // it can appear alongside a visible status view.
        this.addVisibleView(view, Status.CONTENT, params)
    }

    //替换无网络布局
    fun replaceNoNetworkView(view: View, params: LayoutParams? = null) {
        this.removeViewAt(Status.NO_NETWORK)
        this.addHiddenView(view, Status.NO_NETWORK, params)
    }

    //替换错误布局
    fun replaceErrorLayout(layout: Int, params: LayoutParams? = null) {
        this.removeViewAt(Status.ERROR)
        this.addHiddenView(inflateView(layout), Status.ERROR, params)
    }

    //替换空数据布局
    fun replaceEmptyLayout(layout: Int, params: LayoutParams? = null) {
        this.removeViewAt(Status.EMPTY)
        this.addHiddenView(inflateView(layout), Status.EMPTY, params)
    }

    //替换根布局
    fun replaceContentLayout(layout: Int, params: LayoutParams? = null) {
        this.removeViewAt(Status.CONTENT)
        this.addVisibleView(inflateView(layout), Status.CONTENT, params)
    }

    //获取子控件
    val contentView get() = this.getChildAt(Status.CONTENT)
    /**
     * Each getter returns whatever view currently occupies that status's index.
     */
    val loadingView get() = this.getChildAt(Status.LOADING)
    val emptyView get() = this.getChildAt(Status.EMPTY)
    val errorView get() = this.getChildAt(Status.ERROR)
    val noNetworkView get() = this.getChildAt(Status.NO_NETWORK)

    /*
     * layout为-1时返回空白View，否则加载该布局
     */
    private fun inflateView(layout: Int): View {
        if (layout == -1) {
            return View(context)
        } else {
            // With no parent the XML root's layout attributes are ignored; the params given to
            // addView, or MATCH_PARAMS, set the size instead.
            return inflater.inflate(layout, null)
        }
    }

    /**
     * 显示某一布局
     */
    private fun showStatus(@Status status: Int) {
        //(status)，切换显示相应的布局，隐藏其他布局
        for (index in 0..childCount) {
            // The range includes childCount; getChildAt returns null there and the ?. skips it.
            // Children past index 4 are hidden too, since their index never matches a status.
            getChildAt(index)?.visibility = if (status == index) View.VISIBLE else View.GONE
        }
        currentStatus = status
    }

    /**
     * 显示加载布局
     */
    fun showLoading() = showStatus(Status.LOADING)

    /**
     * 显示空数据布局
     */
    fun showEmpty() = showStatus(Status.EMPTY)

    /**
     * 显示错误布局
     */
    fun showError() = showStatus(Status.ERROR)

    /**
     * 显示无网络布局
     */
    fun showNoNetwork() = showStatus(Status.NO_NETWORK)

    /**
     * 显示有数据布局
     */
    fun showContent() = showStatus(Status.CONTENT)
}
