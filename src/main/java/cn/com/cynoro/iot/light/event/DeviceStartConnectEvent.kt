/*
 * Pairs a non-null RoomBean with the AppBleDevice it applies to, and both are read-only.
 */
package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

class DeviceStartConnectEvent(val room: RoomBean, val device: AppBleDevice)
