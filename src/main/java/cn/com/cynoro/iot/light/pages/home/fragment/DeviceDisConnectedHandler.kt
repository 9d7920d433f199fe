/*
 * Handles a disconnect event for the device fragment. For a physical device with the event's mac,
 * it clears the device's live state, records whether the disconnect was manual and posts a
 * DeviceOffLineEvent with the fragment's room. For a mesh device it clears isMeshOnLine. It then
 * starts a delayed check that calls setDisconnectedDeviceOffLineEvent if no proxy mesh device has
 * appeared.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import androidx.lifecycle.lifecycleScope
import cn.com.cynoro.iot.light.ble.AppBleDevicesManager
import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.event.DeviceDisConnectedEvent
import cn.com.cynoro.iot.light.event.DeviceOffLineEvent
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.log.DebugLog
import cn.com.cynoro.log.ULog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * device disconnect callback
 */
internal class DeviceDisConnectedHandler(
    private val event: DeviceDisConnectedEvent,
    private val fragment: DeviceFragment
) {
    fun run() {
        try {
            val mac = event.device.macAddress
            DebugLog.d(fragment.TAG, "onDeviceDisConnectedEvent mac: $mac")
            val isManualDisconnect = event.isManualDisconnect
            // The two lookups can differ: device is the first entry with the mac, while
            // appBleDevice must also pass isPhysicalDevice.
            val device = AppBleDevicesManager.instance.getDeviceList().firstOrNull { it.macAddress == mac }
            val appBleDevice = AppBleDevicesManager.instance.getDeviceList().firstOrNull {
                it.macAddress == mac && AppBleDevice.isPhysicalDevice(it.deviceType)
            }
            if (appBleDevice != null) {
                appBleDevice.onLineState = DeviceStatus.Offline.status
                appBleDevice.isPlayAnimation = false
                appBleDevice.powerState = null
                appBleDevice.switchOn = null
                if (AppBleDevice.isMeshDevice(appBleDevice.deviceType)) {
                    // isMeshOnLine becomes true if any grid item is not offline and passes
                    // isMeshDevice. Otherwise it becomes false.
                    val entity = fragment.gridAdapter.data.firstOrNull { !AppBleDevice.isDeviceOffLine(it.onLineState) && AppBleDevice.isMeshDevice(it.deviceType)
                    }
                    appBleDevice.isMeshOnLine = entity != null
                }
                ULog.d(
                    fragment.TAG,
                    "lifecycle.currentState->" + fragment.lifecycle.currentState
                            +"<->isManualDisconnect:${isManualDisconnect}<->appBleDevice.isManualOperation:${appBleDevice.isManualOperation}"
                )
                appBleDevice.isManualDisconnect = event.isManualDisconnect
                EventBus.getDefault().post(
                    DeviceOffLineEvent(appBleDevice, fragment.mRoom)
                )
            }
            // A null device enters this branch, but the safe calls make it do nothing.
            if (AppBleDevice.isMeshDevice(device?.deviceType) || device == null) {
                device?.isMeshOnLine = false
                if (AppBleDevice.isMeshDevice(device?.deviceType)) {
                    // The coroutine is tied to the fragment's lifecycleScope, so it is cancelled
                    // if the fragment is destroyed during the wait.
                    fragment.lifecycleScope.launch {
                        // The delay is 10 × 1000 = 10,000 ms.
                        delay(10 * 1000L)
                        if (AppBleDevicesManager.instance.proxyMeshDevice == null) {
                            fragment.setDisconnectedDeviceOffLineEvent(event.device)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are only printed, so a failure part-way leaves earlier field changes and any
            // posted event in place.
            e.printStackTrace()
        }
    }
}
