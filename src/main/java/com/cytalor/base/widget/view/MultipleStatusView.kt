/*
 * Shows loading, empty or error screens over a content view, creating each status view lazily the
 * first time it is requested. The inflate methods reuse an existing status view or inflate one
 * from a layout id, defaulting to the id read from XML or set through a setter. The private show
 * methods then record the new status and add the view once at index 0, storing its id in
 * statusViewIds, and hide every other child. showContent, also run when XML inflation finishes,
 * inflates the content layout once and shows every child not tracked as a status view. Status
 * changes go to an optional listener, and detaching drops the status views, their ids and both
 * listeners, so status views are inflated again on next use.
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

//多类型布局
class MultipleStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Default params for every status view and the content view: match parent in both
         * directions, one shared instance.
         */
        val MATCH_PARAMS = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        const val STATUS_CONTENT = 0x00
        const val STATUS_LOADING = 0x01
        const val STATUS_EMPTY = 0x02
        const val STATUS_ERROR = 0x03
    }

    /**
     * Ids of the status views added so far; updateChildVisibility hides any child whose id is in
     * here, so a view without an id adds View.NO_ID and hides every other id-less child too.
     */
    private val statusViewIds = ArrayList<Int>()
    /**
     * Each status view stays null until first shown and is reset to null on detach; the content
     * view is kept across detach.
     */
    var emptyView: View? = null
        private set
    var errorView: View? = null
        private set
    var loadingView: View? = null
        private set
    var noNetworkView: View? = null
        private set
    var contentView: View? = null
        private set
    private val inflater: LayoutInflater
    /**
     * Resource ids used as the default layout argument of the inflate methods; -1 means an
     * attribute was absent and yields a blank View.
     */
    private var emptyLayoutId: Int = 0
    private var errorLayoutId: Int = 0
    private var loadingLayoutId: Int = 0
    private var contentLayoutId: Int = 0
    /**
     * Changing an id only matters before the matching view is created, because the show paths
     * reuse an existing view and ignore the id.
     */
    fun setContentViewResId(resId: Int) {
        contentLayoutId = resId;
    }

    fun setNoNetworkViewResId(resId: Int) {
    }

    fun setEmptyViewResId(resId: Int) {
        emptyLayoutId = resId
    }

    fun setErrorViewResId(resId: Int) {
        errorLayoutId = resId
    }

    fun setLoadingViewResId(resId: Int) {
        loadingLayoutId = resId
    }

    private var retryListener: OnClickListener? = null
    private var statusListener: OnViewStatusChangeListener? = null

    @IntDef(STATUS_CONTENT, STATUS_LOADING, STATUS_EMPTY, STATUS_ERROR)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ViewStatus

    /**
     * -1 until the first status is set, so the first listener callback reports -1 as the old
     * status.
     */
    @ViewStatus
    public var viewStatus: Int = -1
        private set

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultipleStatusView, defStyleAttr, 0)
        emptyLayoutId = typedArray.getResourceId(R.styleable.MultipleStatusView_emptyView, -1)
        errorLayoutId = typedArray.getResourceId(R.styleable.MultipleStatusView_errorView, -1)
        loadingLayoutId = typedArray.getResourceId(R.styleable.MultipleStatusView_loadingView, -1)
        typedArray.getResourceId(R.styleable.MultipleStatusView_noNetworkView, -1)
        contentLayoutId = typedArray.getResourceId(R.styleable.MultipleStatusView_contentView, -1)
        typedArray.recycle()

        inflater = LayoutInflater.from(getContext())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The content view and any children declared in XML are left in place; only the four
        // status view fields are cleared.
        removeViews(emptyView, loadingView, errorView, noNetworkView)
        emptyView = null; loadingView = null; errorView = null; noNetworkView = null
        statusViewIds.clear()
        if (retryListener != null) {
            retryListener = null
        }
        if (statusListener != null) {
            statusListener = null
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs only when the view is inflated from XML; a view created in code shows no content
        // until showContent is called.
        showContent()
    }

    fun inflateView(layout: Int): View {
        return if (layout == -1) {
            View(context)
        } else {
            // No parent is given, so the XML root's layout attributes are dropped and the params
            // passed to addView apply.
            inflater.inflate(layout, null)
        }
    }

    /**
     * Set listener for status view's retry button!
     */
    fun setOnRetryClickListener(listener: OnClickListener?) {
        this.retryListener = listener
    }

    /**
     * Set listener for view's status change!
     */
    fun setOnViewStatusChangeListener(listener: OnViewStatusChangeListener?) {
        this.statusListener = listener
    }

    /**
     * Inflate empty view through a layout resId and layoutParams!
     */
    fun inflateEmptyView(layout: Int = emptyLayoutId,
                         params: LayoutParams? = MATCH_PARAMS) = showEmptyView(
        emptyView ?: inflateView(layout), params)

    /**
     * Inflate error view through a layout resId and layoutParams!
     */
    fun inflateErrorView(layout: Int = errorLayoutId,
                         params: LayoutParams? = MATCH_PARAMS) = showErrorView(
        errorView ?: inflateView(layout), params)

    /**
     * Inflate loading view through a layout resId and layoutParams!
     */
    fun inflateLoadingView(layout: Int = loadingLayoutId,
                           params: LayoutParams? = MATCH_PARAMS) = showLoadingView(
        loadingView ?: inflateView(layout), params)

    /**
     * Show empty view with params!
     */
    private fun showEmptyView(view: View, params: LayoutParams?) {
        // Passing null params explicitly instead of relying on the default makes this throw
        // NullPointerException before any state changes.
        checkNotNull(view, "Empty rootView is null.")
        checkNotNull(params, "Layout params is null.")
        // The status and listener callback happen before the view is added, so a listener cannot
        // yet find the new view among the children.
        setViewStatus(STATUS_EMPTY)
        if (emptyView == null) {
            emptyView = view
            // The retry listener is wired only when the view is first added, so a listener set
            // after the first show never reaches this button.
            val retryView = emptyView!!.findViewById<View>(R.id.empty_retry_view)
            if (retryListener != null && retryView != null) {
                retryView.setOnClickListener(retryListener)
            }
            statusViewIds.add(emptyView!!.id);
            // Inserting at 0 shifts every existing child up by one; the content view and others
            // keep their relative order.
            this.addView(emptyView, 0, params)
        }

        // Hides every child, content included, then shows only this one.
        showOnlyView(emptyView)
    }

    /**
     * Show error view with params!
     */
    private fun showErrorView(view: View, params: LayoutParams?) {
        checkNotNull(view, "Error rootView is null.")
        checkNotNull(params, "Layout params is null.")
        setViewStatus(STATUS_ERROR)
        if (errorView == null) {
            errorView = view
            val retryView = errorView!!.findViewById<View>(R.id.error_retry_view)
            if (retryListener != null && retryView != null) {
                retryView.setOnClickListener(retryListener)
            }
            statusViewIds.add(errorView!!.id);
            this.addView(errorView, 0, params)
        }

        showOnlyView(errorView)
    }

    /**
     * Show loading view with params!
     */
    private fun showLoadingView(view: View, params: LayoutParams?) {
        checkNotNull(view, "Loading rootView is null.")
        checkNotNull(params, "Layout params is null.")
        setViewStatus(STATUS_LOADING);
        if (loadingView == null) {
            loadingView = view
            statusViewIds.add(loadingView!!.id)
            // The loading view gets no retry wiring, unlike the empty and error views.
            addView(loadingView, 0, params)
        }

        showOnlyView(loadingView)
    }

    /**
     * Show content view, usually for first-time entry or when you call [showContent]!
     */
    fun showContent() {
        setViewStatus(STATUS_CONTENT)
        // Inflated only once and only when a content layout id was given; with -1 no view is
        // created and contentView stays null.
        if (contentView == null && contentLayoutId != -1) {
            contentView = inflater.inflate(contentLayoutId, null)
            this.addView(contentView, 0, MATCH_PARAMS)
        }

        updateChildVisibility()
    }

    /*
        更新子控件可见性
    */
    private fun updateChildVisibility() {
        val childCount = childCount;
        for (i in 0 until childCount) {
            val view = getChildAt(i);
            // E.g. with empty and error views added, both are hidden and the content view plus any
            // XML children become visible.
            view.visibility = if (statusViewIds.contains(view.id)) View.GONE else View.VISIBLE
        }
        // Forced visible afterwards in case its id matched a status view id, such as both lacking
        // an id.
        contentView?.visibility = View.VISIBLE
    }

    /*
        显示某一子控件：其他子控件隐藏
    */
    private fun showOnlyView(child: View?) {
        val childCount = childCount
        for (i in 0 until childCount) {
            // All children are hidden here, including XML children that showContent would make
            // visible.
            getChildAt(i).visibility = View.GONE
        }

        child?.visibility = View.VISIBLE
    }

    /**
     * Interface definition for callbacks to be invoked
     * when view status changed!
     */
    interface OnViewStatusChangeListener {
        fun onViewStatusChanged(oldStatus: Int, newStatus: Int)
    }

    private fun checkNotNull(value: Any?, message: String) {
        if (value == null) {
            throw NullPointerException(message)
        }
    }

    protected fun removeViews(vararg views: View?) = try {
        for (view in views) {
            if (view != null) {
                removeView(view)
            }
        }
    } catch (e: Exception) {
        // Any failure while removing is printed and swallowed, so detaching continues to clear the
        // fields.
        e.printStackTrace()
    }


    /**
     * Set current view's status,then callback with OnViewStatusChangeListener if necessary.
     *
     * @param status View status constants! Must be some one of [STATUS_CONTENT]、[STATUS_LOADING]、[STATUS_EMPTY]、[STATUS_ERROR]
     */
    private fun setViewStatus(@ViewStatus status: Int) {
        val oldStatus = viewStatus;
        // Repeating the current status skips the callback entirely.
        if (oldStatus == status) {
            return;
        }
        if (statusListener != null) {
            // Called before viewStatus is updated, so reading viewStatus inside the callback still
            // gives the old value.
            statusListener!!.onViewStatusChanged(oldStatus, status);
        }
        viewStatus = status
    }
}
