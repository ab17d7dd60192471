/*
 * Hosts three location pages in a view pager and switches between them with three text tabs.
 * initView adds the pages in a fixed order: map location, recording, then handsel created with
 * argument 1. Tab indices 0, 1 and 2 therefore map to those pages. Each tab click sets the pager's
 * current item and recolors all three tabs so only the clicked one uses the selected color.
 */
package com.cytalor.zyb.ui.map.location

import android.os.Bundle
import android.view.View
import app.ui.util.getColor
import com.cytalor.base.base.BaseFragment
import com.cytalor.common.widget.BehaviorFragmentPagerAdapter
import com.cytalor.zyb.R
import com.cytalor.zyb.ui.map.LocationHandselFragment
import kotlinx.android.synthetic.main.app_activity_free_fragment.*

class FreeLocationFragment : BaseFragment() {

    private val layoutId = R.layout.app_activity_free_fragment

    private lateinit var pagerAdapter: BehaviorFragmentPagerAdapter


    override fun getLayoutRes(): Int {
        return layoutId
    }

    override fun initView(view: View, bundle: Bundle?) {
        // Uses childFragmentManager so the pages are owned by this fragment rather than by the
        // host activity.
        pagerAdapter = BehaviorFragmentPagerAdapter(childFragmentManager)
        pagerAdapter.addFragment(GetMapLocationFragment())
        pagerAdapter.addFragment(LocationRecordingFragment())
        pagerAdapter.addFragment(LocationHandselFragment.newInstance(1))
        viewPager.run {
            adapter = pagerAdapter
            // With three pages the limit is 3, so every page stays alive and none is recreated
            // when switching tabs.
            offscreenPageLimit = pagerAdapter.count
            currentItem = 0
        }
        // Each handler hard-codes its page index, so reordering the addFragment calls above
        // requires changing these indices too.
        tvSelectLocation.setOnClickListener {
            viewPager.run {
                currentItem = 0
                tvSelectLocation.setTextColor(selectedColor)
                tvSelectRecording.setTextColor(unselectedColor)
                tvSelectHandsel.setTextColor(unselectedColor)
            }
        }
        tvSelectRecording.setOnClickListener {
            viewPager.run {
                currentItem = 1
                tvSelectLocation.setTextColor(unselectedColor)
                tvSelectRecording.setTextColor(selectedColor)
                tvSelectHandsel.setTextColor(unselectedColor)
            }
        }
        tvSelectHandsel.setOnClickListener {
            viewPager.run {
                currentItem = 2
                tvSelectLocation.setTextColor(unselectedColor)
                tvSelectRecording.setTextColor(unselectedColor)
                tvSelectHandsel.setTextColor(selectedColor)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Colors are resolved once, when the companion is first used, and are shared by every
         * instance.
         */
        private val selectedColor = getColor(R.color.common_color_ff9624)
        private val unselectedColor = getColor(R.color.common_color_666666)
    }
}
