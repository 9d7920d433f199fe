/*
 * Handles a device-offline event by finding the adapter row with the same MAC. It clears that
 * row's mesh online flag and switch state, marks it offline, and refreshes only that row on the
 * main thread. Any exception is printed and ignored.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.constants.DeviceStatus
import cn.com.cynoro.iot.light.event.DeviceOffLineEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeviceManagerOffLineEventCoroutine(
    private val event: DeviceOffLineEvent,
    private val activity: DeviceManagerActivity
) {
    suspend fun execute() {
        val device = event.device
        try {
            // With no adapter there is nothing to update.
            val data = activity.mAdapter?.data ?: return
            data.forEachIndexed { index, appBleDevice ->
                if (device.macAddress.equals(appBleDevice.macAddress)) {
                    appBleDevice.isMeshOnLine = false
                    appBleDevice.switchOn = null
                    appBleDevice.onLineState = DeviceStatus.Offline.status
                    withContext(Dispatchers.Main) {
                        activity.mAdapter?.notifyItemChanged(index)
                    }
                    // This non-local return ends execute after the first match, so duplicate MACs
                    // further down stay unchanged.
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
