/*
 * Wraps a mutable, nullable AppBleDevice, so any code reading it must handle a null device.
 */
package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

class DeleteDeviceGroupEvent(var appBleDevice: AppBleDevice?) {
}
