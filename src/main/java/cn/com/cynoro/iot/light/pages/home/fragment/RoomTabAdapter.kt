/*
 * Gives the ViewPager2 one DeviceFragment per entry in the panel's title list, reading the list
 * live so that its size and order define the pages.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Description: 房间tab Adapter
 */
class RoomTabAdapter(private val fragment: PanelFragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return fragment.mTitleList.size
    }

    override fun createFragment(position: Int): Fragment {
        // Position indexes the same list that getItemCount sizes, so the two always agree on the
        // page count.
        return DeviceFragment.newInstance(fragment.mTitleList[position])
    }
}
