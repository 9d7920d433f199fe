package cn.com.cynoro.iot.light.pages.home.activity

import cn.com.cynoro.networkconfig.manager.BleManager

class ConnectGroupDevicesTask(private val activity: LightControlPanelActivity) {
    // Reconnects every grouped device, using its Bluetooth device when known, otherwise its MAC address
    fun run() {
        for (device in activity.mGroupDeviceList) {
            if (device.bluetoothDevice != null) {
                BleManager.getInstance.connectByBluetoothDevice(
                    activity, device.bluetoothDevice!!
                )
            } else {
                // Precondition: a device without a Bluetooth device must have a MAC address, or
                // the !! throws and the remaining devices are skipped.
                BleManager.getInstance.connectBleDevice(activity, device.macAddress!!)
            }
        }
    }
}
