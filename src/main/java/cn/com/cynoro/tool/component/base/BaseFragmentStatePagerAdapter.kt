/*
 * Works like the plain pager adapter but on FragmentStatePagerAdapter, which removes fragments
 * that leave the kept range and keeps only their saved state, with weakly held instances by
 * position and optional titles.
 */
package cn.com.cynoro.tool.component.base

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import java.lang.ref.WeakReference

/**
 * 描述: fragment pager adapter base
 */
open class BaseFragmentStatePagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private var titles: List<String>?) : FragmentStatePagerAdapter(fm) {

    /**
     * An entry can outlive its fragment's removal, so getFragment may return null or a fragment no
     * longer shown.
     */
    private var fragmentMap = HashMap<Int, WeakReference<Fragment>>()

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // After state restore the fragment returned may be rebuilt from saved state, so the map is
        // overwritten on every call.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragmentMap[position] = WeakReference(fragment)
        return fragment
    }

    fun getFragment(position: Int): Fragment? {
        val fragment = fragmentMap[position]
        return fragment?.get()
    }

    override fun getPageTitle(position: Int): CharSequence {
        if (titles != null) {
            // Missing titles become empty strings; with a null list every page title is empty.
            return when (position >= titles!!.size) {
                true -> ""
                false -> titles!![position]
            }
        }
        return ""
    }

}
