/*
 * Bundles a read-only checked flag with the RoomBean and AppBleDevice it refers to.
 */
package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.bean.RoomBean
import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

class ChooseDeviceEvent(val isChecked:Boolean,val room: RoomBean,val device: AppBleDevice) {
}
