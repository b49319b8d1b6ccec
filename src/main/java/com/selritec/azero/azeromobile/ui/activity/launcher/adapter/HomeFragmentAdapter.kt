/*
 * Pages a caller-held list of Fragment instances in a ViewPager2. Each page's id is its fragment's
 * hashCode, so FragmentStateAdapter can tell whether a page still exists after the list changes.
 */
package com.selritec.azero.azeromobile.ui.activity.launcher.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class HomeFragmentAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    var data: ArrayList<Fragment> = ArrayList()

    /**
     * The ids are rebuilt from the current list on every call, so each lookup costs a full pass
     * over data.
     */
    private fun getItemIds(): List<Long> {
        return data.map { it.hashCode().toLong() }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance itself rather than a new fragment.
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return getItemIds()[position]
    }

    override fun containsItem(itemId: Long): Boolean {
        return itemId in getItemIds()
    }
}
