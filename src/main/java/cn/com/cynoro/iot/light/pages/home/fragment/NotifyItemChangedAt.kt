/*
 * Redraws one grid item by passing the same index to extNotifyItemChanged.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

fun DeviceFragment.notifyItemChangedAt(i: Int) {
    extNotifyItemChanged(i)
}
