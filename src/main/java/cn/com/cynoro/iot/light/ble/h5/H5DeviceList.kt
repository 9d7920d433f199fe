/*
 * Serializable device list with the MAC to select and a language.
 */
package cn.com.cynoro.iot.light.ble.h5

import java.io.Serializable

class H5DeviceList(
    var list: List<H5DeviceItem>?,
    // 要选中设备的mac地址
    var selectMac: String?,
    var language: String?
) : Serializable
