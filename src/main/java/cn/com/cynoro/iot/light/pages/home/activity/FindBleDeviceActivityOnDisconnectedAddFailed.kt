/*
 * Marks the device at a list position as failed to add: it cancels that row's pending work, sets
 * addState to 2 and redraws the row.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.pages.home.entity.BleItemBean
import cn.com.cynoro.log.ULog

internal fun FindBleDeviceActivity.onDisconnectedAddFailed(position: Int, itemData: BleItemBean, mac : String) {
    mDeviceListAdapter?.cancelDisposableByPosition(position)
    itemData.addState = 2
    ULog.d(TAG, "onDisconnected 添加设备失败mac:" + mac)
    mDeviceListAdapter?.notifyItemChanged(position)
}
