package cn.com.cynoro.iot.light.event

import cn.com.cynoro.iot.light.pages.home.entity.AppBleDevice
import java.io.Serializable

/**
 * @ClassName: NewAddDeviceListEvent.kt
 */
data class NewAddDeviceListEvent(var data : MutableList<AppBleDevice>): Serializable {
}
