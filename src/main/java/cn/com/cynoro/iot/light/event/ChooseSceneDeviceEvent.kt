/*
 * Carries a read-only list of AppBleDevice values that is handed in at construction.
 */
package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

class ChooseSceneDeviceEvent(val list:List<AppBleDevice>) {
}
