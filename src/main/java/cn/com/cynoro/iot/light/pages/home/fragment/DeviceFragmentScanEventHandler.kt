/*
 * Matches a scan result to a grid item by Bluetooth address, attaches the scanned device to that
 * item, and refreshes its row on the main dispatcher.
 */
package cn.com.cynoro.iot.light.pages.home.fragment

import cn.com.cynoro.iot.light.event.ScanDeviceEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DeviceFragment.handleScanDevice(event: ScanDeviceEvent) {
    val device = event.device
    // If device or its bluetoothDevice is null, the key is null, so only an item with a null
    // macAddress matches. Among duplicate addresses, the first item wins.
    val item = gridAdapter.data?.firstOrNull { it.macAddress == device?.bluetoothDevice?.address }
    if (item != null) {
        item.bluetoothDevice = device
        gridAdapter.data?.indexOf(item)?.let {
            withContext(Dispatchers.Main) {
                notifyScannedIndex(it)
            }
        }
    }
}
