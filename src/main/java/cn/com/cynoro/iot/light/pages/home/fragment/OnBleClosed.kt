/*
 * When Bluetooth closes, this cancels the adapter's per-position work first, switches it to the
 * disconnected layout, and then redraws every item.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

internal fun onBleClosed(fragment: DeviceFragment) {
    fragment.gridAdapter.cancelAllDisposableByPosition()
    //蓝牙断开时，页面UI按未连接的情况进行布局展示
    fragment.gridAdapter.setBleClose(true)
    //刷新页面所有item，使item控件加载未连接界面
    fragment.gridAdapter.notifyDataSetChanged()
}
