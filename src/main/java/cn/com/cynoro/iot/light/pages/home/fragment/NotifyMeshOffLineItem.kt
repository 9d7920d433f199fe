/*
 * Hands an offline redraw of grid row index to extNotifyItemChanged.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

internal fun DeviceFragment.notifyMeshOffLineItem(index: Int) = extNotifyItemChanged(index)
