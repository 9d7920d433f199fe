package cn.com.cynoro.iot.light.event

import cn.com.cynoro.networkconfig.bean.ExtBluetoothDevice

/**
 * @ClassName: ScanDeviceEvent.kt
 * @Description: 扫描到蓝牙设备
 */
class ScanDeviceEvent(val device : ExtBluetoothDevice?) {
}
