/*
 * Keeps RoomManager's current room in step with the page the user selects in the ViewPager2.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import androidx.viewpager2.widget.ViewPager2

import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.ble.RoomManager

/**
 * Description: ViewPage滑动
 */
class PageChangeCallback(private val fragment: PanelFragment) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        // The nullable cast lets a null entry clear the current room; a non-null entry of another
        // type would throw ClassCastException.
        RoomManager.mCurrentRoom = fragment.mTitleList[position] as RoomBean?
    }
}
