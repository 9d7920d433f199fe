/*
 * Asks the fragment's grid adapter to redraw only the item at index.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

/**
 * make an item change
 */
internal class GroupItemChangedNotifier(
    private val fragment: DeviceFragment,
    private val index:Int
) {
    fun run(){
        fragment.gridAdapter.notifyItemChanged(index)
    }

}
