/*
 * Pauses one second, logs the device's MAC address, then connects through BleManager using the
 * stored Bluetooth device, passing true as the third argument.
 */
package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import cn.com.cynoro.log.ULog
import cn.com.cynoro.networkconfig.manager.BleManager
import kotlinx.coroutines.delay

class MeshGatewayReconnect(
    private val activity: LightControlPanelActivity,
    private val device: AppBleDevice
) {
    suspend fun run() {
        delay(1000)
        ULog.d(activity.TAG, "connectMeshGateway macAddress：${device.macAddress}")
        // Throws NullPointerException if bluetoothDevice is null, since it is unwrapped with !!.
        BleManager.getInstance.connectByBluetoothDevice(
            activity, device.bluetoothDevice!!, true
        )
    }
}
