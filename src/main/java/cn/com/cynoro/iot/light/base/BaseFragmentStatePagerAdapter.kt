/*
 * Feeds a fixed fragment list to FragmentStatePagerAdapter and records, weakly, the fragment the
 * pager actually uses at each position so callers can reach a live page later. Page titles come
 * from an optional list.
 */
package cn.com.cynoro.iot.light.base

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.lang.ref.WeakReference

open class BaseFragmentStatePagerAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private var titles: List<String>?
) : FragmentStatePagerAdapter(fm) {

    /**
     * Weak references let a destroyed page be collected; its entry stays, and getFragment then
     * returns null.
     */
    private var fragmentMap = HashMap<Int, WeakReference<Fragment>>()

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Records the instance super returns, which may be one the pager already holds rather than
        // fragments[position].
        val fragment = super.instantiateItem(container, position) as Fragment
        fragmentMap[position] = WeakReference(fragment)
        return fragment
    }

    fun getFragment(position: Int): Fragment? {
        val weakReference = fragmentMap[position]
        return weakReference?.get()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles?.run {
            // With titles ["A","B"], position 2 gives ""; null titles also give "".
            if (position >= size) "" else this[position]
        } ?: ""
    }
}
