/*
 * Carries an AppBleDevice plus a nullable isManualDisconnect flag that defaults to false.
 */
package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

class DeviceDisConnectedEvent(val device: AppBleDevice,val isManualDisconnect:Boolean? = false) {
}
