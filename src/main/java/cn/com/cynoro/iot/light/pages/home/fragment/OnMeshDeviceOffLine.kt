/*
 * Marks a device offline when an offline event arrives. It finds the manager's entry by MAC,
 * clears its live state in the matching grid row, and saves it back. It then redraws that row on
 * the main thread and updates the group status.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.event.DeviceOffLineEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.log.DebugLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DeviceFragment.onMeshDeviceOffLine(event: DeviceOffLineEvent) {
    val device = event.device
    try {
        val findItem =
            AppBleDevicesManager.getInstance().getDeviceList().firstOrNull { d -> d.macAddress == device.macAddress }
        if (findItem != null) {
            gridAdapter.data.forEachIndexed { index: Int, item: AppBleDevice ->
                if (findItem.macAddress == item.macAddress) {
                    findItem.isPlayAnimation = false
                    findItem.isMeshOnLine = false
                    findItem.switchOn = null
                    findItem.powerState = null
                    findItem.isManualDisconnect = event.device.isManualDisconnect
                    findItem.onLineState = DeviceStatus.Offline.status
                    // The row now holds the manager's object, so both refer to one instance.
                    gridAdapter.data[index] = findItem
                    DebugLog.d(
                        TAG, "onMeshDeviceOffLineEvent xxxx mac:${findItem.macAddress},unicastAddress：${findItem.unicastAddress}" +
                                ",onLineState: ${findItem.onLineState},switchOn:${findItem.switchOn},isMeshOnLine:${findItem.isMeshOnLine}"
                    )
                    AppBleDevicesManager.getInstance().updateDevice(findItem)
                    // Adapter notifications must run on the main thread; this suspends until the
                    // redraw call returns.
                    withContext(Dispatchers.Main) {
                        notifyMeshOffLineItem(index)
                    }
                    setGroupStatus(device, DeviceStatus.Offline.status)
                    // Stops after the first match, so later rows with the same MAC are left
                    // unchanged.
                    return
                }
            }
        }
    } catch (e: Exception) {
        // Any exception is printed and swallowed, and edits made before it stay in place.
        e.printStackTrace()
    }

}
