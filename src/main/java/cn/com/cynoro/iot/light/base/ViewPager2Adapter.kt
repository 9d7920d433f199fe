package cn.com.cynoro.iot.light.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPager2Adapter(
    fragmentActivity: FragmentActivity,
    private var fragmentList: List<Fragment>
) : FragmentStateAdapter(fragmentActivity) {

    private val fragmentIds = mutableListOf<Long>()

    private val creatIds = HashSet<Long>()

    init {
        update(fragmentList)
    }

    /**
     * Takes the new list; each page's id is its fragment's hash code, so a page keeps its id when
     * one before it is removed. The caller notifies the change.
     */
    fun update(fragmentLists: List<Fragment>) {
        fragmentList = fragmentLists
        fragmentIds.clear()
        for (i in fragmentLists.indices) {
            fragmentIds.add(fragmentLists[i].hashCode().toLong())
        }
    }

    override fun createFragment(position: Int): Fragment {
        val itemId = fragmentIds[position]
        creatIds.add(itemId)
        return fragmentList[position]
    }

    override fun getItemCount(): Int = fragmentList.size

    override fun getItemId(position: Int): Long = fragmentIds[position]

    /**
     * Only ids that have already passed through createFragment count as present.
     */
    override fun containsItem(itemId: Long): Boolean = itemId in creatIds
}
