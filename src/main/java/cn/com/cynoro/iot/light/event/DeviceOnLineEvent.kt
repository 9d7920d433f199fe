/*
 * Carries an AppBleDevice and an optional RoomBean that defaults to null when omitted.
 */
package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

class DeviceOnLineEvent(val device: AppBleDevice, val roomBean: RoomBean? = null)
