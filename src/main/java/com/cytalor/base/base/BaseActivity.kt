/*
 * Builds an activity's whole view tree in code: a vertical root holding a status-bar spacer and a
 * toolbar with back, title, right text and right image views. Below them sits either the content
 * view directly or a MultiTypeLayout that switches between content, empty, loading, error and
 * no-network views. The overridable on... hooks are read once, while the tree is built inside
 * onCreate; after that, the public show/hide/set methods only change visibility, text or stored
 * click listeners on the views kept in the nullable fields. onCreate fixes the order: build and
 * attach the tree, create the progress dialog, then run onCustomizeCreate and afterOnCreate, so
 * subclass setup can rely on these fields being set.
 */
package com.cytalor.base.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.common.ResultCodes
import app.module.base.ui.ContentLayout
import app.module.base.ui.TitleBarConfig
import app.ui.core.state.views.StateViews
import app.statusbar.StatusBarLightMode
import app.ui.util.dpToPx
import app.ui.util.statusBarHeight
import app.ui.util.hideSoftKeyboard
import app.ui.util.isTouchOutside
import app.ui.util.showSoftKeyboard
import com.dorvovio.layout._LinearLayout
import com.dorvovio.layout._Toolbar
import com.cytalor.base.widget.dialog.ProgressDialog
import com.cytalor.base.widget.view.MultiTypeLayout

/**
 * 活动的基础类。
 */
abstract class BaseActivity : AppCompatActivity(), ContentLayout, TitleBarConfig {

    /**
     * These fields stay null until rootLayout is built in onCreate, so the methods below use safe
     * calls and do nothing when called earlier; progressDialog is also reset to null in onDestroy.
     */
    private var progressDialog: ProgressDialog? = null// 进度条对话框实例
    private var viewRootTopStatusBar: View? = null// 顶部状态栏视图
    private var mToolbar: Toolbar? = null// 工具栏视图
    private var backView: TextView? = null// 返回按钮视图
    private var titleTextView: TextView? = null// 标题文本视图
    private var rightImageView: ImageView? = null// 右侧图片视图
    private var rightTextView: TextView? = null// 右侧文本视图
    /**
     * Stays null when isCloseMultiTypeLayout() returns true, which turns the state-switching
     * methods into no-ops and makes getMultipleStatusView throw.
     */
    private var viewRootContainer: MultiTypeLayout? = null// 容器，用于持有不同类型的内容视图

    /**
     * Built lazily on first access, which is setContentView in onCreate. Each hook's return value
     * is copied into the views at that point, so later changes to what a hook returns do not
     * update them.
     */
    private val rootLayout: _LinearLayout by lazy {
        _LinearLayout(this).apply root@{
            layoutParams = LinearLayout.LayoutParams(ResultCodes.RESULT_ERROR, ResultCodes.RESULT_ERROR)
            orientation = LinearLayout.VERTICAL
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setFocusable(View.FOCUSABLE)
            }
            isFocusableInTouchMode = true
            // The spacer's height is the system status bar height, so content starts below the
            // status bar while the spacer is visible.
            viewRootTopStatusBar = View(context).apply {
                visibility = onStatusBarVisibility()
                setBackgroundColor(onStatusBarColor())
                layoutParams = LinearLayout.LayoutParams(ResultCodes.RESULT_ERROR, statusBarHeight)
                addView(this)
            }
            mToolbar = _Toolbar(context).apply {
                // The toolbar starts hidden; setTitleText or showTopTitleView makes it visible.
                visibility = View.GONE
                setBackgroundColor(onToolbarBackgroundColor())
                backView = TextView(context).apply {
                    visibility = onBackViewVisibility()
                    text = onBackViewText()
                    textSize = onBackViewTextSize()
                    setTextColor(onBackViewTextColor())
                    gravity = Gravity.CENTER
                    setCompoundDrawablesRelativeWithIntrinsicBounds(onBackViewLeftIcon(), 0, 0, 0)
                    // backClickListener is read at click time, so setTitleLeftClickListener takes
                    // effect even after the view is built; with no custom listener the click runs
                    // onBackPressed.
                    setOnClickListener {
                        if (backClickListener == null) {
                            onBackPressed()
                        } else {
                            backClickListener?.onClick(it)
                        }
                    }
                    setPadding(0, dpToPx(8), 0, dpToPx(8))
                    layoutParams = Toolbar.LayoutParams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_ERROR).apply {
                        gravity = Gravity.START
                    }
                    addView(this)
                }
                titleTextView = TextView(context).apply {
                    textSize = onTitleViewTextSize()
                    typeface = onTitleViewTypeface()
                    setTextColor(onTitleViewTextColor())
                    setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
                    gravity = Gravity.CENTER
                    layoutParams = Toolbar.LayoutParams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL).apply {
                        gravity = Gravity.CENTER
                    }
                    addView(this)
                }
                rightTextView = TextView(context).apply {
                    visibility = onRightTextViewVisibility()
                    textSize = onRightTextViewTextSize()
                    setTextColor(onRightTextViewTextColor())
                    gravity = Gravity.CENTER
                    setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
                    // rightTextClickListener is read at click time; with none set, the click does
                    // nothing.
                    setOnClickListener {
                        rightTextClickListener?.onClick(it)
                    }
                    layoutParams = Toolbar.LayoutParams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL).apply {
                        gravity = Gravity.END
                        rightMargin = dpToPx(4)
                    }
                    addView(this)
                }
                rightImageView = ImageView(context).apply {
                    visibility = onRightImageViewVisibility()
                    setImageResource(onRightImageViewLeftIcon())
                    setPadding(dpToPx(18), dpToPx(8), dpToPx(18), dpToPx(8))
                    setOnClickListener {
                        rightImageClickListener?.onClick(it)
                    }
                    layoutParams = Toolbar.LayoutParams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_CANCEL).apply {
                        gravity = Gravity.END
                        rightMargin = dpToPx(8)
                    }
                    addView(this)
                }
                layoutParams = LinearLayout.LayoutParams(ResultCodes.RESULT_CANCEL, ResultCodes.RESULT_ERROR).apply {
                    gravity = Gravity.START
                }
                layoutParams = LinearLayout.LayoutParams(ResultCodes.RESULT_ERROR, ResultCodes.RESULT_CANCEL)
                this@root.addView(this)
            }
            // When this returns true, the content goes straight into the root and no state views
            // exist; otherwise the content is wrapped in a MultiTypeLayout.
            if (isCloseMultiTypeLayout()) {
                // contentLayoutView() is called several times, so it should return the same
                // instance each time. It takes precedence over contentViewResId; when it is
                // null and the id is 0, no content is added.
                if (contentLayoutView() != null) {
                    contentLayoutView()!!.apply {
                        layoutParams = LinearLayout.LayoutParams(ResultCodes.RESULT_ERROR, ResultCodes.RESULT_ERROR)
                        addView(this)
                    }
                }
                if (contentLayoutView() == null && contentViewResId != 0) {
                    LayoutInflater.from(context)
                        .inflate(contentViewResId, null)
                        .apply {
                            layoutParams = LinearLayout.LayoutParams(ResultCodes.RESULT_ERROR, ResultCodes.RESULT_ERROR)
                            addView(this)
                        }
                }
            } else {
                // Content comes from contentLayoutView() first, else from contentViewResId. Empty
                // and error states use a subclass layout id when it is non-zero and the shared
                // StateViews defaults otherwise, while loading and no-network always use the
                // defaults.
                viewRootContainer = MultiTypeLayout(context).apply {
                    if (contentLayoutView() != null) {
                        replaceContentView(contentLayoutView()!!)
                    }
                    if (contentLayoutView() == null && contentViewResId != 0) {
                        replaceContentLayout(contentViewResId)
                    }
                    if (emptyLayoutResId() != 0) {
                        replaceEmptyLayout(emptyLayoutResId())
                    } else {
                        replaceEmptyView(StateViews.emptyView(context))
                    }
                    replaceLoadingView(StateViews.loadingView(context))
                    if (errorLayoutResId() != 0) {
                        replaceErrorLayout(errorLayoutResId())
                    } else {
                        replaceErrorView(StateViews.errorView(context))
                    }
                    replaceNoNetworkView(StateViews.noNetworkView(context))
                    layoutParams = LinearLayout.LayoutParams(ResultCodes.RESULT_ERROR, ResultCodes.RESULT_ERROR)
                    this@root.addView(this)
                }
            }

        }
    }

    /**
     * 是否跳过触摸时的键盘处理
     * @return 默认false
     */
    open fun isCutdispatchTouch() = false

    /** 显示顶部标题。*/
    @UiThread
    fun showTopTitleView() {
        mToolbar?.visibility = View.VISIBLE
    }

    /**
     * 隐藏顶部标题。
     */
    @UiThread
    fun hideTopTitleView() {
        mToolbar?.visibility = View.GONE
    }

    /** 显示状态栏。 */
    @UiThread
    fun showTopStatusBar() {
        viewRootTopStatusBar?.visibility = View.VISIBLE
    }

    /** 隐藏状态栏。*/
    @UiThread
    fun hideTopStatusBar() {
        viewRootTopStatusBar?.visibility = View.GONE
    }


    /**
     * 显示后退按钮。
     */
    @UiThread
    fun showBack() {
        backView?.visibility = View.VISIBLE
    }

    /**
     * 隐藏后退按钮。
     */
    @UiThread
    fun hideBack() {
        backView?.visibility = View.GONE
    }

    /**
     * 获取后退按钮视图
     * @return 后退按钮视图
     */
    fun getBackView(): View? = backView



    /**
     * 设置标题
     * @param text 文本
     */
    @UiThread
    fun setTitleText(text: String?) {
        // Setting a title also reveals the toolbar, even when text is null.
        titleTextView?.text = text
        showTopTitleView()
    }



    /**
     * 获取标题右侧图片视图
     * @return 标题右侧图片视图
     */
    @get:UiThread
    val titleRightImageView: ImageView? get() = rightImageView



    /**
     * Held here rather than on the view, so the back click can fall back to onBackPressed when it
     * is null.
     */
    private var backClickListener: View.OnClickListener? = null

    /** 设置后退按钮的点击监听，未设置时执行返回。*/
    @UiThread
    fun setTitleLeftClickListener(listener: View.OnClickListener) {
        backClickListener = listener
    }



    private var rightImageClickListener: View.OnClickListener? = null

    /** 设置右侧图片及其点击监听，并显示右侧图片。*/
    @UiThread
    fun setTitleRight(@DrawableRes resId: Int, l: View.OnClickListener) {
        // The listener is stored only if the image view exists, so calling this before onCreate
        // leaves both the image and the listener unset.
        rightImageView?.apply {
            setImageResource(resId)
            rightImageClickListener = l
            visibility = View.VISIBLE
        }
    }

    /** 显示右侧图片。*/
    @UiThread
    fun showTitleRightImageView() {
        rightImageView?.visibility = View.VISIBLE
    }

    /** 隐藏右侧图片。*/
    @UiThread
    fun hideTitleRightImageView() {
        rightImageView?.visibility = View.GONE
    }



    /**
     * Text variant of setTitleRight: sets the right text, stores its listener and shows the view.
     * This overload and the image overload drive separate views, so both can be visible at once.
     */
    @UiThread
    fun setTitleRight(textId: String?, l: View.OnClickListener) {
        rightTextView?.apply {
            text = textId
            rightTextClickListener = l
            visibility = View.VISIBLE
        }
    }

    private var rightTextClickListener: View.OnClickListener? = null

    /** 显示右侧文本。*/
    @UiThread
    fun showTitleRightTextView() {
        rightTextView?.visibility = View.VISIBLE
    }
    /** 隐藏右侧文本。*/
    @UiThread
    fun hideTitleRightTextView() {
        rightTextView?.visibility = View.GONE
    }

    /**
     * 获取标题右侧文本视图
     * @return 标题右侧文本视图
     */
    @get:UiThread
    val titleRightTextView: TextView? get() = rightTextView

    /**
     * 显示进度对话框。
     */
    @UiThread
    fun showProgressDialog() {
        // Clearing the message first keeps text from an earlier showProgressDialog(message) call
        // from reappearing.
        progressDialog?.setMessage(null)
        progressDialog?.showSafely(supportFragmentManager)
    }

    /**
     * 显示进度对话框。，显示传递的消息
     */
    @UiThread
    fun showProgressDialog(message: CharSequence?) {
        progressDialog?.setMessage(message)
        progressDialog?.showSafely(supportFragmentManager)
    }

    /**
     * 显示进度对话框。显示传递的消息
     */
    @UiThread
    fun showProgressDialog(@StringRes id: Int) {
        // Resolves the string resource before setting it; an id that does not exist makes
        // getString throw.
        progressDialog?.setMessage(getString(id))
        progressDialog?.showSafely(supportFragmentManager)
    }

    /** 隐藏进度条对话框。*/
    @UiThread
    fun hideProgressDialog() {
        progressDialog?.dismiss()
    }

    /** 当活动创建完成，可自定义实现。*/
    open fun onCustomizeCreate(savedInstanceState: Bundle?) {}
    /** 当活动创建完成后，必须实现它。*/
    abstract fun afterOnCreate(savedInstanceState: Bundle?)


    override fun onCreate(savedInstanceState: Bundle?) {
        // Requested before super.onCreate and before the view tree exists.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // 强制禁止横屏
        super.onCreate(savedInstanceState)

        StatusBarLightMode.setLightStatusBar(this)
        // This is the first access of rootLayout, so the whole tree, including every subclass hook
        // call, is built here.
        setContentView(rootLayout)  // 设置内容视图
        // Created after the view tree, so a progress-dialog call made from a hook during the build
        // finds no dialog and does nothing.
        progressDialog = ProgressDialog()
        // onCustomizeCreate runs before afterOnCreate, giving an optional hook ahead of the
        // required one.
        onCustomizeCreate(savedInstanceState)
        afterOnCreate(savedInstanceState)


        // 处理从后台恢复的情况
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the reference makes later show/hide calls on the progress dialog no-ops.
        progressDialog = null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When a subclass opts out, the event passes straight through with no keyboard handling.
        if (isCutdispatchTouch()) return super.dispatchTouchEvent(ev)
        // Only the first touch of a gesture is checked, and only when the focused view is an
        // EditText: a touch outside it hides the keyboard, and a touch on it shows the keyboard.
        // The event is dispatched afterwards in every case.
        if (onClickHideKeyboard() && ev.action == MotionEvent.ACTION_DOWN) {
            currentFocus?.let { view ->
                if (view is EditText) {
                    if (isTouchOutside(view, ev)) {
                        view.hideSoftKeyboard()
                    } else {
                        view.showSoftKeyboard()
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /** 获取多状态布局，关闭多状态布局时不可调用。*/
    fun getMultipleStatusView(): MultiTypeLayout {
        // Throws a NullPointerException when isCloseMultiTypeLayout() built the tree without a
        // MultiTypeLayout, or when called before onCreate.
        return viewRootContainer!!
    }

    /** 显示内容视图。*/
    @UiThread
    fun showContentView() {
        // Each state method forwards to the container and does nothing when no container was
        // built.
        viewRootContainer?.showContent()
    }

    /** 显示空视图。*/
    @UiThread
    fun showEmptyView() {
        viewRootContainer?.showEmpty()
    }

    /** 显示错误视图。*/
    @UiThread
    fun showErrorView() {
        viewRootContainer?.showError()
    }

    /** 显示加载视图。*/
    @UiThread
    fun showLoadingView() {
        viewRootContainer?.showLoading()
    }

    /** 显示无网络视图。*/
    @UiThread
    fun showNoNetworkView() {
        viewRootContainer?.showNoNetwork()
    }

    /**
     * Only forwards to the base implementation.
     */
    override fun moveTaskToBack(nonRoot: Boolean): Boolean {
        return super.moveTaskToBack(nonRoot)
    }
}
