/*
 * Handles a device-online event by first pruning extra mesh proxy links and then updating the
 * grid. The manager's copy of the device takes the event's online, switch and mesh states. That
 * object replaces the grid entry and is saved back to the manager. Its item is then redrawn on the
 * main thread and the group status is set to online.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.event.DeviceOnLineEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.BleManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun DeviceFragment.handleMeshDeviceOnLine(event: DeviceOnLineEvent) {
    val mMeshProxyList = AppBleDevicesManager.getInstance().proxyMeshDevices
    // With one proxy or none, nothing is disconnected, so a lone proxy link stays up.
    if (mMeshProxyList != null && mMeshProxyList.size > 1) {
        val proxyDevice = mMeshProxyList.firstOrNull {
            it.macAddress == event.device.macAddress
        }
        if (proxyDevice != null && !AppBleDevice.isMeshGateWay(
                event.device.deviceType,
                event.device.productDeviceType
            )
        ) {
            ULog.d(
                TAG,
                "connected mesh proxy proxyMeshList size:" + mMeshProxyList.size
                        + ",断开macAddress:" + event.device.macAddress
            )
            BleManager.getInstance.disconnectBleDevice(event.device.macAddress!!)
        }
    }

    // A device the manager does not know is ignored, and the grid stays unchanged.
    val device = AppBleDevicesManager.getInstance().getDeviceList().firstOrNull {
        it.macAddress == event.device.macAddress
    } ?: return
    gridAdapter.data.forEachIndexed { index, gridBean ->
        if (device.macAddress == gridBean.macAddress) {
            device.isPlayAnimation = false
            device.onLineState = event.device.onLineState
            device.switchOn = event.device.switchOn
            device.isMeshOnLine = event.device.isMeshOnLine
            // The grid slot now holds the manager's device object instead of the old grid bean.
            gridAdapter.data[index] = device
            AppBleDevicesManager.getInstance().updateDevice(device)
            withContext(Dispatchers.Main) {
                notifyItemChangedAt(index)
            }
            setGroupStatus(event.device, DeviceStatus.Online.status)
            // The loop stops at the first grid match, so at most one item is updated.
            return
        }
    }
}
