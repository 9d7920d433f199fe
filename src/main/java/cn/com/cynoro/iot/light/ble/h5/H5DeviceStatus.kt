/*
 * Serializable pairing of a required MAC with nullable attribute status.
 */
package cn.com.cynoro.iot.light.ble.h5

import cn.com.cynoro.iot.light.ble.DeviceAttrStatusInfo
import java.io.Serializable

class H5DeviceStatus(
    var mac: String,
    var attrs: DeviceAttrStatusInfo?
) : Serializable
