/*
 * Holds a mutable AppBleDevice and a mutable isDeleteGroup flag that defaults to false.
 */
package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

class DeviceGroupChangeEvent(var deviceGroup: AppBleDevice,var isDeleteGroup: Boolean = false)
