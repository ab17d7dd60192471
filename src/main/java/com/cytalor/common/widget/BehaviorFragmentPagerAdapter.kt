/*
 * Pager adapter that serves fragments from its own list in the order they were added, with
 * positions indexing that list directly.
 */
package com.cytalor.common.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BehaviorFragmentPagerAdapter(fm: FragmentManager, behavior: Int = BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) : FragmentPagerAdapter(fm, behavior) {

    private val fragments = ArrayList<Fragment>()

    /**
     * Null fragments are skipped, so they never take a position or count toward getCount.
     */
    fun addFragment(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        fragments.add(fragment)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * The cast is unchecked, so T must match the actual type of the fragment stored at that
     * position.
     */
    fun <T : Fragment> getFragment(position: Int): T {
        return getItem(position) as T
    }

}
