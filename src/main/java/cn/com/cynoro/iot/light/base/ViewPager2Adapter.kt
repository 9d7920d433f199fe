package cn.com.cynoro.iot.light.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPager2Adapter(
    fragmentActivity: FragmentActivity,
    private val fragmentList: List<Fragment>
) : FragmentStateAdapter(fragmentActivity) {

    private val fragmentIds = mutableListOf<Long>()

    private val creatIds = HashSet<Long>()

    init {
        update(fragmentList)
    }

    /**
     * Ids are just positions, so a list of three gives ids 0, 1 and 2.
     */
    fun update(fragmentLists: List<Fragment>) {
        fragmentIds.clear()
        for (i in fragmentLists.indices) {
            fragmentIds.add(i.toLong())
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
