package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice

/**
 * @ClassName: QueryDeviceSwitchStatusEvent.kt
 * @Description: 蓝牙查询设备开关信息
 */
class QueryDeviceSwitchStatusEvent(val device : AppBleDevice) {
}
