package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * @ClassName: SubDeviceOpenPanelEvent.kt
 * @Description: 子设备打开了h5页面
 */
class SubDeviceOpenPanelEvent(val device : AppBleDevice) {
}
