/*
 * Feeds a fixed list of fragments and optional titles to a ViewPager, keeping a weak reference to
 * the fragment instantiated at each position so callers can reach the live instance.
 */
package cn.com.cynoro.tool.component.base

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import java.lang.ref.WeakReference

/**
 * 描述: fragment pager adapter base
 */
open class BaseFragmentPagerAdapter(fm: FragmentManager, private var fragments: List<Fragment>, private var titles: List<String>?) : FragmentPagerAdapter(fm) {

    /**
     * Weak references do not keep fragments alive; once one is collected, getFragment returns null
     * for its position.
     */
    private var fragmentMap = HashMap<Int, WeakReference<Fragment>>()
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        if (titles != null) {
            // A short title list is tolerated: with two titles, position 2 gets an empty title.
            return when (position >= titles!!.size) {
                true -> ""
                false -> titles?.get(position)
            }
        }
        return ""
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super may return a fragment the manager already holds instead of fragments[position], so
        // the returned instance is the one recorded.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragmentMap[position] = WeakReference(fragment)
        return fragment
    }

    fun getFragment(position: Int): Fragment? {
        val fragment = fragmentMap[position]

        return fragment?.get()
    }
}
