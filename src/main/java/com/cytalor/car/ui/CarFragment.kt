/*
 * Shows two pages, a familiar-car list and a car-source list, in a fragment whose view is built in
 * code: a toolbar with an add button and a TabLayout, a pager and a floating action button. The
 * view fields are assigned only while rootView is built in onCreateView, so initView depends on
 * that having run first. initView fills the adapter, links the tabs to the pager and registers
 * this fragment as tab listener. onTabSelected then shows the add button on page 0 and the action
 * button on page 1. An event bus message or a tab tap changes the page.
 */
package com.cytalor.car.ui

import app.ui.util.dp
import app.ui.util.fragmentViewModelDelegate
import app.ui.util.getColor
import app.core.res.R
import app.ui.isUserAuthSucceed
import app.ui.showToast
import app.ui.springScale
import app.event.bus.EventBus
import app.ui.util.matchParent
import app.ui.util.wrapContent
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.dorvovio.layout._ConstraintLayout
import com.dorvovio.layout._Toolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.cytalor.base.base.BaseApplication
import com.cytalor.base.base.BaseFragment
import com.cytalor.car.ui.familiar.FamiliarCarListFragment
import com.cytalor.car.ui.source.CarSourceListFragment
import com.cytalor.car.vm.CarViewModel
import com.cytalor.common.widget.BehaviorFragmentPagerAdapter
import com.cytalor.common.widget.NoTouchViewPager
import java.util.Objects

class CarFragment : BaseFragment(), TabLayout.OnTabSelectedListener {

    /**
     * Each of these is assigned inside the rootView block and stays null until it runs, hence the
     * safe calls elsewhere.
     */
    private var tabLayout: TabLayout? = null
    private var addTextView: TextView? = null
    private var viewPager: ViewPager? = null
    private var floatingActionButton: FloatingActionButton? = null

    override fun getLayoutRes(): Int = R.layout.car_fragment_car

    private val viewModel: CarViewModel by fragmentViewModelDelegate(CarViewModel::class)

    /**
     * Uses childFragmentManager so the pages are child fragments of this one.
     */
    private val pagerAdapter by lazy {
        BehaviorFragmentPagerAdapter(childFragmentManager)
    }

    /**
     * Index order must match the page order set in initView: 0 is the familiar list, 1 the source
     * list.
     */
    private val tabTitles = arrayOf("熟车", "车源")

    // The fragment's view is built in code: a toolbar with the add button and tabs,
    // the pager below it and the floating action button in the bottom end corner
    private val rootView by lazy {
        _ConstraintLayout(requireContext()).apply {
            layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
            val toolbar = _Toolbar(context).apply {
                id = View.generateViewId()
                setBackgroundColor(getColor(R.color.common_color_f9f9f9))
                val addButton = TextView(context).apply {
                    text = "添加"
                    setPadding(8.dp, 8.dp, 8.dp, 8.dp)
                    setTextColor(getColor(R.color.common_color_333333))
                    textSize = 16f
                    gravity = Gravity.CENTER
                    // Each click adds another observer, owned by this fragment's lifecycle, to the
                    // value getCertificationState returns.
                    setOnClickListener {
                        showProgress()
                        viewModel.getCertificationState()
                            .observe(this@CarFragment, Observer {
                                dismissProgress()
                                // On a failed response the server message is shown and nothing
                                // else happens; progress is already dismissed.
                                if (!it.isSuccessful) {
                                    showToast(it.msg)
                                    return@Observer
                                }
                                if (this@CarFragment.isUserAuthSucceed(it)) {
                                    try {
                                        startActivity(
                                            Intent().apply {
                                                // The activity is named by a class string inside the
                                                // application's package. If it can't be resolved,
                                                // startActivity throws and the catch shows a "page
                                                // not found" toast.
                                                component = ComponentName(
                                                    BaseApplication.sApp,
                                                    "com.cytalor.car.ui.certification2_4.DriverCertificationActivity"
                                                )
                                            }
                                        )
                                    } catch (t: Throwable) {
                                        showToast("找不到页面")
                                    }
                                }
                            })
                    }
                    layoutParams = Toolbar.LayoutParams(wrapContent, matchParent).apply {
                        gravity = Gravity.START
                    }
                }
                addView(addButton)
                addTextView = addButton
                // Inflated without a parent, so the layout params are assigned below before the
                // tab layout is added to the toolbar.
                tabLayout = LayoutInflater.from(context).inflate(R.layout.car_view_tab, null)
                    .findViewById<TabLayout>(R.id.tabLayout)
                addView(tabLayout?.apply {
                    layoutParams = Toolbar.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                })
                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent).apply {
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
            addView(toolbar)
            val pager = NoTouchViewPager(context).apply {
                id = View.generateViewId()
                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // A size of 0 means match-constraint, so the WRAP_CONTENT values above are
                    // replaced and the pager fills the space between the toolbar's bottom and the
                    // parent's edges.
                    width = 0
                    height = 0
                    topToBottom = toolbar.id
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
            addView(pager)
            viewPager = pager
            floatingActionButton = LayoutInflater.from(context)
                .inflate(R.layout.car_view_floating_action_button, null)
                .findViewById<FloatingActionButton>(R.id.floating_action_button)
            // Hidden at start because page 0 is shown first and no tab-selected callback fires for
            // it.
            floatingActionButton?.visibility = View.GONE
            addView(floatingActionButton?.apply {
                layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    rightMargin = 18.dp
                    bottomMargin = 32.dp
                }
            })
        }
    }

    /**
     * Returns the lazily built rootView: the first call builds it and sets the view fields, later
     * calls get the same instance.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = rootView

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The order of adding sets the page indexes 0 and 1 that getFragment(1), the event handler
        // and onTabSelected rely on.
        pagerAdapter.addFragment(FamiliarCarListFragment())
        pagerAdapter.addFragment(CarSourceListFragment())
        viewPager?.adapter = pagerAdapter
        // With the limit equal to the page count (2), both pages stay alive when off screen.
        viewPager?.offscreenPageLimit = pagerAdapter.count
        viewPager?.currentItem = 0
        tabLayout?.run {
            for (tabTitle in tabTitles) {
                addTab(
                    newTab().setText(tabTitle)
                )
            }

            // setupWithViewPager rebuilds the tabs from the adapter, so the titles are applied
            // again in the loop below.
            setupWithViewPager(viewPager)
            // Registered after the tabs are added, so the first tab's initial selection does not
            // reach onTabSelected.
            addOnTabSelectedListener(this@CarFragment)
            for (x in tabTitles.indices) {
                if (getTabAt(x) != null) {
                    // getTabAt was just checked for null; requireNonNull throws only if this
                    // second call returns null.
                    Objects.requireNonNull<TabLayout.Tab>(getTabAt(x))
                        .setText(tabTitles[x])
                }
            }
        }
        floatingActionButton?.setOnClickListener {
            // The cast assumes page 1 is the CarSourceListFragment added in initView.
            it.springScale()
            (pagerAdapter.getFragment(1) as CarSourceListFragment).scrollToTop()
        }
        observeSwitchToSourceTab()
    }

    private fun observeSwitchToSourceTab() {
        // Any post on this key moves the pager to page 1 and ignores the payload. The linked tabs
        // then call onTabSelected, which shows the action button.
        EventBus.get("切换至车源列表").observe(this, Observer<Any> {
            viewPager?.currentItem = 1
        })
    }

    /**
     * No-op, required by OnTabSelectedListener.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab counts as not position 0, so the add button is hidden.
        addTextView?.visibility = if (tab?.position == 0) View.VISIBLE else View.GONE
        tab?.view?.let {
            it.springScale()
        }
        // The action button shows only on the source page and hides on page 0 or a null tab.
        if (tab?.position == 1) {
            floatingActionButton?.show()
        } else {
            floatingActionButton?.hide()
        }
    }

}
