/*
 * Wraps one mutable H5DeviceNameInfo that is supplied at construction.
 */
package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.ble.h5.H5DeviceNameInfo

class DeviceNameChangedEvent(var info: H5DeviceNameInfo) {
}
